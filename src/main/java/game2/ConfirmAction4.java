/*
 * Compares the text in GameCanvas.fromInput with the owner's password field. On a mismatch it
 * shows a dialog and routes input to it. Otherwise it connects, or shows a wait dialog if already
 * connecting, and sends the lowercased user name and password to login.
 */
package game2;

final class ConfirmAction4 implements Command {
	final LoginScreen owner;
	ConfirmAction4(LoginScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		if (!GameCanvas.fromInput.field.getText().equals(
				this.owner.passField.getText())) {
			GameCanvas.confirmDialog.show(Strings.mismatchText(), null,
					new MenuItem("OK", new PasswordMismatchAction(this)), null);
			GameCanvas.inputSystem = GameCanvas.confirmDialog;
		} else {
			LoginScreen owner = this.owner;
			if (!ConnectionState.get().connecting)
				LoginScreen.connect();
			else
				GameCanvas.sendDialogWating(Strings.waitText());
			GameClient.getInstance().login(
					owner.userField.getText().toLowerCase(),
					owner.passField.getText().toLowerCase());
		}
	}
}
