/*
 * Builds the lobby's button list from its mode and selection, then shows it in the shared command
 * menu at index 0.
 */
package game2;

import java.util.Vector;

final class MenuItemsBuilder implements Command {
	@Override
	public final void run() {
		Vector vector = new Vector();
		if (this.menu.mode == 2) {
			// Back (and map, on the map screen) need a selection inside items; otherwise only
			// cancel is offered.
			if (this.menu.selectedIndex >= 0 && this.menu.selectedIndex < this.menu.items.size()) {
				if (this.menu.screen == MapScreen.instance) {
					vector.addElement(this.menu.mapButton);
				}

				vector.addElement(this.menu.backButton);
			}

			vector.addElement(this.menu.cancelButton);
		} else {
			vector.addElement(this.menu.leftButton);
			vector.addElement(this.menu.rightButton);
		}

		GameCanvas.commandMenu.show(vector, 0);
	}

	MenuItemsBuilder(Lobby menu) {
		this.menu = menu;
	}

	private Lobby menu;
}
