/*
 * Forwards the command to activateItem on the MenuListScreen it was built with.
 */
package game0;

final class CallAction implements Action {
	private MenuListScreen owner;

	CallAction(MenuListScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		this.owner.activateItem();
	}
}
