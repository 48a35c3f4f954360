/*
 * Opens the popup menu with four fixed entries and passes 0 to open. The first entry's InputAction
 * receives this action, whose image field is visible within the package.
 */
package game0;

import java.util.Vector;

final class ShowOptionsAction implements Action {

	final Image image;

	ShowOptionsAction(Image i) {
		super();
		image = i;
	}

	@Override
	public final void perform() {
		final Vector vector = new Vector();
		vector.addElement(new MenuItem(Text.inputLabel(),
				new InputAction(this)));
		vector.addElement(new MenuItem(Text.openInputLabel(),
				new OpenInputAction2()));
		vector.addElement(new MenuItem(Text.teamSizeLabel(),
				new TeamSizeMenuAction()));
		vector.addElement(new MenuItem(Text.otherInputLabel(),
				new InputAction3()));

		GameCanvas.popupMenu.open(vector, 0);
	}

}
