/*
 * Rejects text under four characters with a too-short dialog. Otherwise it shows a wait dialog and
 * submits the text as the name, so "abc" fails and "abcd" passes.
 */
package game4;

final class NameSubmitAction implements Callback {
   @Override
   public final void run() {
      if (GameCanvas.fromInput.textField.getText().length() < 4) {
         GameCanvas.sendDialog(Strings.tooShortMessage());
      } else {
         GameCanvas.sendDialogWating(Strings.pleaseWaitMessage());
         Game.getInstance().submitName(GameCanvas.fromInput.textField.getText());
      }

   }
}
