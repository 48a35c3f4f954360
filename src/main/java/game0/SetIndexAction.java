/*
 * Stores its index as the selection on the owner's owner, then confirms, so confirmSelection runs
 * with the new index already set.
 */
package game0;

final class SetIndexAction implements Action {

	private ItemListAction owner;

	private final int index;

	SetIndexAction(final ItemListAction owner,
				   final int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void perform() {
		owner.owner.selectedIndex = index;
		owner.owner.confirmSelection();
	}

}
