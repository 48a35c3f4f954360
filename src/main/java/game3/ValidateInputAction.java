/*
 * Checks the login screen's username and password and moves the login flow on. An empty field
 * brings up a prompt. With both filled, a LoadDataTask thread starts when Mover.labels is empty;
 * otherwise the screen enters mode 3 with a stored server index and new commands. Any exception is
 * printed and not passed on.
 */
package game3;

final class ValidateInputAction
  implements Action
{
  final LoginScreen screen;

  ValidateInputAction(LoginScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void perform() {
    try {
      // The username is lowercased and trimmed, but the password is compared as typed, so a
      // password of only spaces passes the empty check.
      String username = this.screen.userBox.getText().toLowerCase().trim();
      String password = this.screen.passBox.getText();
      if (username.equals("")) {
        GameCanvas.sendDialog(Strings.enterUsernameMessage());
      } else if (password.equals("")) {
        GameCanvas.dialogPanel.setLines(Strings.enterPasswordMessage(), null, new MenuItem("OK", new ReturnToMapAction(this)), null);

        GameCanvas.inputSystem = GameCanvas.dialogPanel;
      }

      else if ((Mover.labels == null) || (Mover.labels.length == 0)) {
        new Thread(new LoadDataTask(this)).start();
        this.screen.serverIndex = 0;
      } else {
        this.screen.mode = 3;
        this.screen.serverIndex = GameUtil.loadFirstByte("mcntn_data");
        // A negative stored value falls back to server 0.
        if (this.screen.serverIndex < 0) {
          this.screen.serverIndex = 0;
        }

        this.screen.rightCommand = new MenuItem(Strings.confirmLabel(), new ConfirmChoiceAction(this));
        this.screen.leftCommand = new MenuItem(Strings.exitLabel(), new ExitMidletAction());
        this.screen.centerCommand = new MenuItem(Strings.selectLabel(), new SelectChoiceAction(this));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
