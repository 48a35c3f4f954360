/*
 * Checks the login form in order: an empty username shows a dialog, an empty password opens the
 * message dialog with an OK item, and otherwise the login prompt opens in the shared fromInput box
 * with input mode 2.
 */
package game;

final class ValidateFormAction implements Action {
    private MainMenuAction owner;

    ValidateFormAction(MainMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoginScreen screen = this.owner.owner;
        // Username is lower-cased and trimmed before the empty check, so spaces alone count as
        // empty; the password is checked exactly as typed.
        String username = screen.usernameField.getText().toLowerCase().trim();
        String password = screen.passwordField.getText();
        if (username.equals("")) {
            GameCanvas.sendDialog(Strings.emptyUsernameText());
        } else if (password.equals("")) {
            GameCanvas.messageDialog.show(Strings.emptyPasswordText(), null, new MenuItem2("OK", new ResetAndCleanAction(screen)), null);
            // Each branch that opens an input box also makes that box the active input system.
            GameCanvas.inputSystem = GameCanvas.messageDialog;
        } else {
            GameCanvas.fromInput.show(Strings.loginPromptText(), new LoginCallback(screen), new CancelLoginAction(), 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }

    }
}
