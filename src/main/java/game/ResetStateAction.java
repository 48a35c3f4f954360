/*
 * Does the same focus switch as ResetAndCleanAction on the Session's login screen, but calls
 * GameCanvas.clean first rather than last.
 */
package game;

final class ResetStateAction implements Action {

	ResetStateAction(Session outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		GameCanvas.clean();
		final LoginScreen screen = this.outer.loginScreen;
		screen.selectedMenuItem = 1;
		screen.usernameField.focused = false;
		final GameState2 field = screen.passwordField;
		field.focused = true;
		screen.rightCommand = field.command;
	}

	private Session outer;
}
