package game3;

/**
 * Lets a menu command trigger MenuState.reload through the Action interface.
 */
final class RefreshAction3 implements Action {

	RefreshAction3(MenuState state) {
		this.state = state;
	}

	@Override
	public final void perform() {
		this.state.reload();
	}

	private MenuState state;
}
