/*
 * Deletes the selected list row when its index is in range, then recomputes the scroll limit.
 */
package game4;

final class RemoveItemAction implements Callback {
	private ItemMenu owner;

	RemoveItemAction(ItemMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ListScreen list = this.owner.list;
		if (list.selectedIndex >= 0 && list.selectedIndex < list.items.size()) {
			list.items.removeElementAt(list.selectedIndex);
		}

		// Rows count as 40 pixels; for example, 10 rows and hieght 320 give 400 - 220 = 180.
		list.maxScroll = list.items.size() * 40 - (GameCanvas.hieght - 100);
	}
}
