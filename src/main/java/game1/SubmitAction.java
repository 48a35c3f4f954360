/*
 * Callback for the login form: it checks the user panel, then the password panel, and either shows
 * an error or opens the login prompt.
 */
package game1;

final class SubmitAction implements Callback {
    private MainMenuCommand form;


    SubmitAction(MainMenuCommand form) {
        this.form = form;
    }

    @Override
    public final void execute() {

        LoginScreen screen = this.form.loginScreen;
        // The name is lowercased, then trimmed, so "  Bob " becomes "bob" and all-space input
        // counts as empty; the password is used as typed.
        String user = screen.userPanel.getText().toLowerCase().trim();
        String pass = screen.passPanel.getText();

        if (user.equals("")){
            GameCanvas.sendDialog(Strings.emptyUsername());
        } else if (pass.equals("")) {
            GameCanvas.confirmDialog.show(Strings.emptyPassword(), null, new MenuItem("OK", new ResetMapAction(screen)), null);
            GameCanvas.inputSystem = GameCanvas.confirmDialog;
        } else {
            // OK runs NameCheckAction on this login screen and Back runs ClearScreenAction, with
            // input mode 2.
            GameCanvas.fromInput.showMessage(Strings.loginPrompt(), new NameCheckAction(screen), new ClearScreenAction(), 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }

    }
}
