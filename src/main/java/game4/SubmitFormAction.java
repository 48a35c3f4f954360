/*
 * Validates the login form before going on. The username is lowercased and trimmed, but the
 * password is not trimmed.
 */
package game4;

final class SubmitFormAction implements Callback {
  private OptionsMenuAction screen;

  SubmitFormAction(OptionsMenuAction screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    LoginScreen login = this.screen.owner;
    String username = login.userItem.getText().toLowerCase().trim();
    String password = login.passItem.getText();
    // An empty username gets a plain dialog; an empty password gets an alert that closes back to
    // the login screen; with both present, a prompt asks for further input. The last two cases
    // also switch GameCanvas.inputSystem so that keys reach the new dialog.
    if (username.equals("")) {
      GameCanvas.sendDialog(Strings.emptyUsername());
    } else if (password.equals("")) {
      GameCanvas.alertDialog.show(Strings.emptyPassword(), null, new MenuItem("OK", new CloseScreenAction2(login)), null);
      GameCanvas.inputSystem = GameCanvas.alertDialog;
    } else {
      GameCanvas.fromInput.showMessage(Strings.loginInputPrompt(), new NameCheckAction(login), new ClearScreenAction(), 2);
      GameCanvas.inputSystem = GameCanvas.fromInput;
    }
  }
}
