/*
 * Clears canvas input, then moves the login screen's focus to the password box and uses that box's
 * command as the right command.
 */
package game3;

final class ReturnToMapAction implements Action {

	ReturnToMapAction(ValidateInputAction owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		GameCanvas.clean();
		LoginScreen scn = this.owner.screen;
		scn.menuIndex = 1;
		scn.userBox.focused = false;
		scn.passBox.focused = true;
		scn.rightCommand = scn.passBox.command;
	}

	private ValidateInputAction owner;
}
