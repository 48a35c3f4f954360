/*
 * Callback for registration that compares the confirmation input with the password field. On a
 * match, it connects if not yet connected (otherwise it shows a loading dialog) and registers the
 * lowercased user name and password. On a mismatch, it shows a message dialog and routes input to
 * it.
 */
package game4;

final class NameCheckAction implements Callback
{
    final LoginScreen screen;
    
    NameCheckAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    @Override
	public final void run() {
        if (GameCanvas.fromInput.textField.getText().equals(this.screen.passwordField.getText())) {
            final LoginScreen screen = this.screen;
            if (!NetworkState.getInstance().connected) {
                LoginScreen.connectServer();
            }
            else {
                GameCanvas.sendDialogWating(Strings.loadingText());
            }
            // Registration is sent in both connection branches, right after connectServer or after
            // the wait dialog.
            GameClient.getInstance().register(screen.userField.getText().toLowerCase(), screen.passwordField.getText().toLowerCase());
        }
        else {
            GameCanvas.messageDialog.setInfo(Strings.passwordMismatchText(), null, new MenuItem("OK", new MismatchOkAction(this)), null);
            GameCanvas.inputSystem = GameCanvas.messageDialog;
        }
    }
}
