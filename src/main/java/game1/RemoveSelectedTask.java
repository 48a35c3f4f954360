/*
 * Deletes the selected row of the menu's screen when the index is in range, then recomputes the
 * screen's scroll limit.
 */
package game1;

final class RemoveSelectedTask implements Callback {
	private MainMenuCommand2 menu;

	RemoveSelectedTask(MainMenuCommand2 mainMenuCommand2) {
		this.menu = mainMenuCommand2;
	}

	@Override
	public final void execute() {
		if (this.menu.screen.selectedIndex >= 0
				&& this.menu.screen.selectedIndex < this.menu.screen.items.size()) {
			this.menu.screen.items.removeElementAt(this.menu.screen.selectedIndex);
		}
		// Recomputed even when nothing was removed, as 40 pixels per row minus the visible height.
		// Example: 10 rows on a 320-pixel screen give 400 - 220 = 180; a short list gives a
		// negative value.
		this.menu.screen.maxScroll = this.menu.screen.items.size() * 40 - (GameCanvas.hieght - 100);
	}

}
