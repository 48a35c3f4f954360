/*
 * Reads the input field as an integer into Player.hitFrame, using 30 when parsing fails or throws.
 * It then sets SetRoomBetAction.initialized to 1 and calls GameCanvas.clean.
 */
package game0;

final class ReadTeamSizeAction implements Action {
   @Override
   public final void perform() {
      int value = 30;

      try {
         String s = GameCanvas.fromInput.textField.getText();
         value = Integer.parseInt(s);
      } catch (Exception e) {
         value = 30;
      }

      Player.hitFrame = value;
      SetRoomBetAction.initialized = 1;
      GameCanvas.clean();
   }
}
