/*
 * Callback for the confirmation input step: it stores the shared input panel's text in slot 2 of
 * the shared values array and registers an account only when that text equals slot 1.
 */
package game1;

final class ConfirmPasswordAction implements Callback {
    private final String[] values;


    ConfirmPasswordAction(String[] values) {
        this.values = values;
    }


    @Override
    public final void execute() {
        // An empty entry shows a notice whose callback reopens the input, and returns before
        // anything is stored.
        if (GameCanvas.fromInput.panel.getText().equals("")) {
            GameCanvas.showNotice(Strings.emptyConfirmMessage(), new ReopenInputAction());
            return;
        }

        this.values[2] = GameCanvas.fromInput.panel.getText();
        if (this.values[2].equals(this.values[1])) {
            NetworkClient client;
            (client = NetworkClient.getInstance()).registerAccount(this.values[0], this.values[1]);
            GameCanvas.clean();
            GameCanvas.sendDialog(Strings.pleaseWait());
        } else {
            GameCanvas.sendDialog(Strings.passwordMismatch());
        }

    }
}
