/*
 * Submits the input dialog's text, parsed as an int, with code 0 and then clears the canvas. Null
 * or empty text does nothing.
 */
package game;

final class SubmitCountCommand implements Action {
   SubmitCountCommand() {
   }

   @Override
   public final void run() {
      if (GameCanvas.fromInput.dialog.getText() != null && GameCanvas.fromInput.dialog.getText().length() != 0) {
         GameController.getInstance().sendSubmit((byte)0, Integer.parseInt(GameCanvas.fromInput.dialog.getText()));
         GameCanvas.clean();
      }

   }
}
