package game3;

/**
 * Moves login focus to the password box like ReturnToMapAction, but clears the canvas afterwards.
 */
final class FocusPasswordAction implements Action {

	FocusPasswordAction(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		LoginScreen scn = this.screen;
		scn.menuIndex = 1;
		scn.userBox.focused = false;
		scn.passBox.focused = true;
		scn.rightCommand = scn.passBox.command;
		GameCanvas.clean();
	}

	private LoginScreen screen;
}
