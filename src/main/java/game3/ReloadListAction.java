package game3;

/**
 * Lets a menu command trigger MenuState.reload through the Action interface.
 */
final class ReloadListAction implements Action {

	ReloadListAction(MenuState state) {
		this.state = state;
	}

	@Override
	public final void perform() {
		this.state.reload();
	}

	private MenuState state;
}
