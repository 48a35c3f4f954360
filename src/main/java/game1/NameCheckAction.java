/*
 * Runs when the confirm text is submitted. That text must equal the password panel text; otherwise
 * an OK message that runs ResetGameAction appears and takes over input.
 */
package game1;

final class NameCheckAction implements Callback {
    final LoginScreen owner;

    NameCheckAction(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (GameCanvas.fromInput.inputField.getText().equals(this.owner.passPanel.getText())) {
            LoginScreen login = this.owner;
            // Without an active session, agent data is sent first; with one, only a wait dialog
            // shows. Either way, user and password are sent lowercased.
            if (!SessionState.getInstance().active) {
                LoginScreen.sendAgentData();
            } else {
                GameCanvas.sendDialogWating(Strings.pleaseWait());
            }

            NetworkClient.getInstance().sendLogin(login.userPanel.getText().toLowerCase(), login.passPanel.getText().toLowerCase());
        } else {
            GameCanvas.messageDialog.show(Strings.passwordMismatch(), null, new MenuItem("OK", new ResetGameAction(this)), null);
            GameCanvas.inputSystem = GameCanvas.messageDialog;
        }

    }
}
