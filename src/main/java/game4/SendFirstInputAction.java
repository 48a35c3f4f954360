/*
 * Parses the shared input field as an int, sends it as amount type 0 and clears; null or empty
 * text does nothing.
 */
package game4;

final class SendFirstInputAction implements Callback {
   @Override
   public void run() {
      if (GameCanvas.fromInput.textField.getText() != null && !GameCanvas.fromInput.textField.getText().equals("")) {
         try {
            Game.getInstance().sendAmount((byte)0, Integer.parseInt(GameCanvas.fromInput.textField.getText()));
            GameCanvas.clean();
         } catch (NumberFormatException e) {
         }
      }

   }
}
