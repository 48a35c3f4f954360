/*
 * Checks the name typed in the shared input form. Under four characters it shows an error dialog;
 * otherwise it shows a waiting dialog and sends the name through GameClient.
 */
package game2;

final class ConfirmNameAction implements Command {
   @Override
   public final void run() {
      if (GameCanvas.fromInput.textField.getText().length() < 4) {
         GameCanvas.sendDialog(Strings.nameTooShort());
      } else {
         GameCanvas.sendDialogWating(Strings.waitingText());
         GameClient.getInstance().sendName(GameCanvas.fromInput.textField.getText());
      }
   }
}
