/*
 * Checks the login screen's fields in order: the lower-cased, trimmed username, so "  Bob "
 * becomes "bob", and then the password. Each empty field shows its own message, and valid input
 * opens the confirmation prompt with input type 2.
 */
package game2;

final class SubmitAccountAction implements Command {
    private MainMenuAction screen;

    SubmitAccountAction(MainMenuAction screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        LoginScreen login = this.screen.owner;
        String username = login.userField.getText().toLowerCase().trim();
        String password = login.passField.getText();
        if (username.equals("")) {
            GameCanvas.sendDialog(Strings.emptyUsername());
        } else if (password.equals("")) {
            GameCanvas.promptScreen.showPrompt(Strings.emptyPassword(), null, new MenuItem("OK", new ExitStateCommand(login)), null);
            // The prompt becomes the active input system so that its OK item can be chosen.
            GameCanvas.inputSystem = GameCanvas.promptScreen;
        } else {
            GameCanvas.fromInput.setMessage(Strings.confirmPrompt(), new ConfirmAction4(login), new ClearScreenAction(), 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }

    }
}
