/*
 * Names shorter than four characters get a dialog, so "abc" is refused. Otherwise a waiting dialog
 * appears and the text goes to Engine.submitName, so "abcd" is sent.
 */
package game0;

final class NameSubmitAction implements Action {

   @Override
   public final void perform() {
      if(GameCanvas.fromInput.textField.getText().length() < 4) {
         GameCanvas.sendDialog(Text.nameTooShortText());
      } else {
         GameCanvas.sendDialogWating(Text.waitingText());
         Engine.getInstance().submitName(GameCanvas.fromInput.textField.getText());
      }

   }
}
