/*
 * Callback that calls activate on the GameHost it was built with.
 */
package game1;

final class RefreshAction implements Callback {

	private GameHost owner;

	RefreshAction(GameHost obj) {
		this.owner = obj;
	}

	@Override
	public final void execute() {
		this.owner.activate();
	}
}
