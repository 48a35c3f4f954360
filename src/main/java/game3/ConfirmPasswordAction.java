/*
 * Action that confirms a new password: empty input asks again through a callback dialog, a
 * mismatch with input[1] shows an error, and a match sends input[0] and input[1], then shows a
 * wait dialog.
 */
package game3;

final class ConfirmPasswordAction
        implements Action {

    ConfirmPasswordAction(String[] input) {
        this.input = input;
    }

    @Override
    public final void perform() {
        if (GameCanvas.inputForm.textField.getText().equals("")) {
            GameCanvas.sendCallbackDialog(Strings.emptyPasswordConfirmMessage(), new NoPasswordAction());
        } else {
            // Stored before the comparison, so input[2] holds the latest confirmation even on a
            // mismatch.
            this.input[2] = GameCanvas.inputForm.textField.getText();
            if (!this.input[2].equals(this.input[1])) {
                GameCanvas.sendDialog(Strings.passwordMismatchMessage());
            } else {
                NetworkClient.getInstance().sendPassword(this.input[0], this.input[1]);
                GameCanvas.clean();
                GameCanvas.sendDialog(Strings.pleaseWait());
            }
        }
    }

    private final String[] input;
}
