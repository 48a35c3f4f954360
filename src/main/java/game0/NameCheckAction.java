/*
 * Checks that the input field's text equals the login screen's password. On a match it starts a
 * connection, or shows a wait message if already connected, and sends a registration with the
 * lowercased name and password. Otherwise it shows a mismatch dialog.
 */
package game0;

final class NameCheckAction implements Action {

   final LoginScreen screen;


   NameCheckAction(LoginScreen my) {
      this.screen = my;
   }

   @Override
   public final void perform() {
      if(GameCanvas.fromInput.textField.getText().equals(this.screen.passPanel.getText())) {
          if (!Connection.getInstance().connected) {
              LoginScreen.startConnection();
          } else {
              GameCanvas.sendDialogWating(Strings.waitMessage());
          }
         // Registration is sent in both branches above.
         Engine.getInstance().register(this.screen.caroPanel.getText().toLowerCase(), this.screen.passPanel.getText().toLowerCase());
      } else {
         GameCanvas.field_28.setInfo(Strings.mismatchMessage(), null, new MenuItem("OK", new ResetAction2(this)), null);
         // Routing input to the dialog makes its OK the active choice.
         GameCanvas.inputSystem = GameCanvas.field_28;
      }

   }
}
