/*
 * Checks that the text in the shared input form equals the password box. On a mismatch it shows a
 * dialog whose OK runs ResetGameAction and makes that dialog the input target. On a match it sends
 * the login data when not yet connected, or shows the waiting dialog otherwise, and then sends the
 * credentials.
 */
package game3;

final class LoginAction
        implements Action {
    final LoginScreen screen;

    LoginAction(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        if (!GameCanvas.inputForm.textField.getText().equals(this.screen.passBox.getText())) {
            GameCanvas.dialogPanel.setLines(Strings.mismatchText(), null, new MenuItem("OK", new ResetGameAction(this)), null);
            GameCanvas.inputSystem = GameCanvas.dialogPanel;
        } else {
            if (!Settings.getInstance().connected) {
                LoginScreen.sendLoginData();
            } else {
                GameCanvas.sendDialogWaiting(Strings.waitText());
            }
            // User name and password are both lowercased before sending, so their letter case is
            // dropped.
            NetworkClient.getInstance().sendCredentials(this.screen.userBox.getText().toLowerCase(), this.screen.passBox.getText().toLowerCase());
        }
    }
}
