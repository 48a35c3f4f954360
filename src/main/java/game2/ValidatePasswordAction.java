/*
 * Password confirmation: empty input shows a confirm dialog that leads back to the password entry.
 * Otherwise the text is stored as fields[2] and must equal fields[1]; only then are fields 0 and 1
 * sent, the canvas cleaned and a wait dialog shown, and a mismatch shows its own message instead.
 */
package game2;

final class ValidatePasswordAction implements Command {
    private final String[] fields;

    ValidatePasswordAction(String[] fields) {
        this.fields = fields;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.panel.getText().equals("")) {
            GameCanvas.showConfirmDialog(Strings.emptyPasswordConfirm(), new ReturnToPasswordAction());
        } else {
            this.fields[2] = GameCanvas.fromInput.panel.getText();
            if (this.fields[2].equals(this.fields[1])) {
                GameClient.getInstance().changePassword(this.fields[0], this.fields[1]);
                GameCanvas.clean();
                GameCanvas.sendDialog(Strings.pleaseWait());
            } else {
                GameCanvas.sendDialog(Strings.passwordMismatch());
            }
        }

    }
}
