/*
 * Handles the confirmation step of a password change through a shared three-slot array: slots 0
 * and 1 go to changePassword, and slot 2 receives the confirmation text read from the fromInput
 * box.
 */
package game;

final class ConfirmPasswordAction implements Action {
    private final String[] values;

    ConfirmPasswordAction(String[] values) {
        this.values = values;
    }

    @Override
    public final void run() {
        // An empty confirmation shows an alert that retries through RetryPasswordInputAction, and
        // the array is left untouched.
        if (GameCanvas.fromInput.textField.getText().equals("")) {
            GameCanvas.showAlert(Strings.emptyConfirmText(), new RetryPasswordInputAction());
        } else {
            this.values[2] = GameCanvas.fromInput.textField.getText();
            // Only an exact match with slot 1 sends the request; on a mismatch slot 2 stays
            // overwritten and a mismatch dialog is shown.
            if (this.values[2].equals(this.values[1])) {
                GameController.getInstance().changePassword(this.values[0], this.values[1]);
                GameCanvas.clean();
                GameCanvas.sendDialog(Strings.waitText());
            } else {
                GameCanvas.sendDialog(Strings.passwordMismatchText());
            }
        }

    }
}
