/*
 * Forwards to the owning Menu's onSelect, which is read when run is called, not at construction.
 */
package game4;

final class TriggerAction implements Callback {
	private Menu owner;

	TriggerAction(Menu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.onSelect.run();
	}
}
