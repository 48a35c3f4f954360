package game3;

/**
 * Forwards to activateItem on the EventListScreen it was created for.
 */
final class PerformAction implements Action {
	private EventListScreen owner;

	PerformAction(EventListScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		this.owner.activateItem();
	}
}
