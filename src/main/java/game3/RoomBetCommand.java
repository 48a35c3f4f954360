/*
 * Reads a force value from the input form and stores it in CombatUnit.projectileSpeed, falling
 * back to 30 when the text cannot be read or parsed. It needs a room roster; without one it only
 * shows a waiting dialog. For the player's gun kinds 6 and 8 it reopens the form for a second
 * value prefilled with CombatUnit.markIndex; other kinds call GameCanvas.clean.
 */
package game3;

final class RoomBetCommand implements Action {
   public static int done = 0;

   @Override
   public void perform() {
      int value = 30;

      // Any exception from reading or parsing keeps the default of 30.
      try {
         value = Integer.parseInt(GameCanvas.inputForm.textField.getText());
      } catch (Exception e) {
      }

      if (PlayerRoster.entities != null) {
         CombatUnit.projectileSpeed = value;
         byte gunKind = PlayerRoster.entities[GameScreen.myIndex].gunKind;
         if (gunKind != 6 && gunKind != 8) {
            GameCanvas.clean();
         } else {
            // These gun kinds ask for a second force value
            GameCanvas.inputForm.open("Lực bắn 2", new ParseInputAction(), new CleanCanvasAction(), 1);
            GameCanvas.inputForm.textField.setText(String.valueOf(CombatUnit.markIndex));
            GameCanvas.inputSystem = GameCanvas.inputForm;
         }

         // done is set to 1 on both gun branches, but only when a roster exists.
         done = 1;
      } else {
         GameCanvas.sendDialogWaiting("Hãy vào phòng thi đấu để sử dụng tính năng này");
      }

   }
}
