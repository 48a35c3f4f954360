/*
 * Reads a shot power from the input field, keeping 30 when the text is not an integer, and stores
 * it in Gunner.shotSpeed. Unit types 6 and 8 then get a second prompt pre-filled with
 * Gunner.maxCharge; other types close the input. Without units it only shows a dialog.
 */
package game4;

final class SendAmountAction implements Callback {
   public static int done = 0;

   @Override
   public void run() {
      int power = 30;

      try {
         power = Integer.parseInt(GameCanvas.fromInput.textField.getText());
      } catch (Exception e) {
         ;
      }

      if(UnitRegistry.units == null) {
         GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
      } else {
         Gunner.shotSpeed = power;
         byte type = UnitRegistry.units[ImageBank.localPlayerIndex].type;
         if(type != 6 && type != 8) {
            GameCanvas.clean();
         } else {
            GameCanvas.fromInput.prompt("Lực bắn 2", new ParseInputAction2(), new CanvasCleanAction(), 1);
            GameCanvas.fromInput.textField.setText(String.valueOf(Gunner.maxCharge));
            GameCanvas.inputSystem = GameCanvas.fromInput;
         }

         // done is set only on the in-match path.
         done = 1;
      }
   }
}
