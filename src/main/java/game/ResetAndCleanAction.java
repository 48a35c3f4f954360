/*
 * Login-screen command that sets selectedMenuItem to 1, moves focus from the username field to the
 * password field, shows that field's command on the right, then calls GameCanvas.clean.
 */
package game;

final class ResetAndCleanAction implements Action {

	ResetAndCleanAction(LoginScreen outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {

		this.outer.selectedMenuItem = 1;

		this.outer.usernameField.focused = false;
		final GameState2 field = this.outer.passwordField;
		field.focused = true;
		this.outer.rightCommand = field.command;
		GameCanvas.clean();
	}

	private LoginScreen outer;
}
