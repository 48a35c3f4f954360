package game3;

/**
 * Forwards to activateItem on the ItemListScreen3 it was created for.
 */
final class PerformAction implements Action {
	private ItemListScreen3 owner;

	PerformAction(ItemListScreen3 owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		this.owner.activateItem();
	}
}
