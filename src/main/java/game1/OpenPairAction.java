/*
 * Shows the popup menu with the two items in constructor order, first then second, passing 2 to
 * show.
 */
package game1;

import java.util.Vector;

final class OpenPairAction implements Callback {
	private final MenuItem first;
	private final MenuItem second;

	OpenPairAction(MenuItem first, MenuItem second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final void execute() {
		Vector items = new Vector();
		items.addElement(this.first);
		items.addElement(this.second);
		GameCanvas.popupMenu.show(items, 2);
	}
}
