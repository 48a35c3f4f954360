/*
 * Validates the login form's username and password, then either moves the form into server
 * selection or loads the server list on a new thread.
 */
package game4;

final class LoginAction implements Callback {
   final LoginScreen form;

   LoginAction(LoginScreen form) {
      this.form = form;
   }

   @Override
   public final void run() {
      try {
         // The username is lowercased and trimmed, but the password is taken as typed, so a
         // password of spaces is not empty.
         String user = this.form.userItem.getText().toLowerCase().trim();
         String pass = this.form.passItem.getText();
         if (user.equals("")) {
            GameCanvas.sendDialog(Strings.emptyUsername());
         } else if (pass.equals("")) {
            // An empty password shows a dialog whose OK runs ResetStateAction2, and that dialog
            // takes over input.
            GameCanvas.msgDialog.show(Strings.emptyPassword(), null, new MenuItem("OK", new ResetStateAction2(this)), null);
            GameCanvas.inputSystem = GameCanvas.msgDialog;
         } else {
            String[] servers = ServerList.entries;
            if (servers != null && servers.length != 0) {
               LoginScreen screen = this.form;
               screen.screenState = 3;
               // The row restored from the mcntn_data key falls back to 0 when the loaded value is
               // negative.
               if ((screen.selectedRow = GameUtils.loadByte("mcntn_data")) < 0) {
                  this.form.selectedRow = 0;
               }
               this.form.centerCommand = new MenuItem(Strings.loginCenterLabel(), new LoginCenterAction(this));
               this.form.leftCommand = new MenuItem(Strings.loginLeftLabel(), new LoginLeftAction());
               this.form.rightCommand = new MenuItem(Strings.loginRightLabel(), new LoginRightAction(this));
            } else {
               (new Thread(new LoadTaskRunnable(this))).start();
               // With no server entries yet, LoadTaskRunnable runs on its own thread while the row
               // is reset to 0.
               this.form.selectedRow = 0;
            }
         }
      } catch (Exception e) {
         // Any failure is only printed, leaving the form in its current state.
         e.printStackTrace();
      }

   }

}
