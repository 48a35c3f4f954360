/*
 * Opens the shared popup menu with the two items given at construction, in that order.
 */
package game0;

import java.util.Vector;

final class OpenTabsTask implements Action {
	private final MenuItem first;
	private final MenuItem second;

	OpenTabsTask(MenuItem first, MenuItem second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final void perform() {
		Vector items = new Vector();
		items.addElement(first);
		items.addElement(second);
		GameCanvas.popupMenu.open(items, 2);
	}
}
