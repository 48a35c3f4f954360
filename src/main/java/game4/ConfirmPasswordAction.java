/*
 * Checks the confirmation typed in the shared input field against the new password and, if they
 * match, sends the change request and shows a wait message.
 */
package game4;

final class ConfirmPasswordAction implements Callback {
  private final String[] fields;

  ConfirmPasswordAction(String[] fields) {
    this.fields = fields;
  }

  @Override
  public final void run() {
    if (GameCanvas.fromInput.menu.getText().equals("")) {
      GameCanvas.showAlert(Strings.emptyConfirmPassword(), new ConfirmAction5());
    } else {
      this.fields[2] = GameCanvas.fromInput.menu.getText();
      // fields[0] and fields[1] go to changePassword; fields[2] only holds the confirmation so it
      // can be compared with fields[1].
      if (this.fields[2].equals(this.fields[1])) {
        Game.getInstance().changePassword(this.fields[0], this.fields[1]);
        GameCanvas.clean();
        GameCanvas.sendDialog(Strings.pleaseWait());
      } else {
        GameCanvas.sendDialog(Strings.passwordMismatch());
      }
    }
  }
}
