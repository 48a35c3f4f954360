/*
 * Delegates to the static MenuState.process, passing the menu state it holds.
 */
package game3;

final class ProcessAction implements Action {
	private MenuState owner;

	ProcessAction(MenuState owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		MenuState.process(this.owner);
	}
}
