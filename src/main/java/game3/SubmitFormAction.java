/*
 * Login submit step: reads the username and password from the owner's LoginScreen, reports an
 * empty username, asks again for an empty password, and otherwise opens the login prompt in the
 * input form.
 */
package game3;

final class SubmitFormAction
        implements Action {

    SubmitFormAction(MainMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        LoginScreen screen = this.owner.owner;
        // Lowercasing and trimming come before the empty check, so a username of only spaces is
        // rejected; the password is used as typed.
        String username = screen.userBox.getText().toLowerCase().trim();
        String password = screen.passBox.getText();
        if (username.equals("")) {
            GameCanvas.sendDialog(Strings.emptyUsernameMessage());
        } else if (password.equals("")) {
            // The dialog's OK refocuses the password box, and dialogPanel becomes the active input
            // system so it receives keys.
            GameCanvas.dialogPanel.setLines(Strings.emptyPasswordMessage(), null,
                    new MenuItem("OK", new FocusPasswordAction(screen)), null);
            GameCanvas.inputSystem = GameCanvas.dialogPanel;
        } else {
            // inputSystem is switched after open, so the screen is filled before it becomes
            // active.
            GameCanvas.inputForm.open(Strings.loginPrompt(),
                    new LoginAction(screen), new ClearScreenAction(), 2);
            GameCanvas.inputSystem = GameCanvas.inputForm;
        }
    }

    private MainMenuAction owner;
}
