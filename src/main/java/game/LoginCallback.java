/*
 * Runs the confirm-password step of the login screen. When the text in GameCanvas.fromInput equals
 * the password field, it sends login data if the account is not connected, or shows a waiting
 * dialog if it is, and then logs in. Otherwise it shows a mismatch message with an OK button.
 */
package game;

final class LoginCallback implements Action {

    final LoginScreen panel;

    LoginCallback(LoginScreen panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.textField.getText()
            .equals(panel.passwordField.getText())) {
            LoginScreen panel = this.panel;
            if (!Account.getInstance().connected) {
                LoginScreen.sendLoginData();
            } else {
                GameCanvas.sendDialogWating(Strings.loadingText());
            }
            // Both the username and the password are lowercased before login.
            GameController.getInstance().login(
                panel.usernameField.getText().toLowerCase(),
                panel.passwordField.getText().toLowerCase());
        } else {
            GameCanvas.messageDialog
                .setInfo(Strings.mismatchText(),
                    null, new MenuItem2("OK",
                    new ClearAndOpenAction(this)), null);
            GameCanvas.inputSystem = GameCanvas.messageDialog;
        }
    }
}
