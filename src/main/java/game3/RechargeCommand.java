package game3;

final class RechargeCommand implements Action {
   private InputTypeAction owner;

   RechargeCommand(InputTypeAction owner) {
      this.owner = owner;
   }

   @Override
   public void perform() {
      try {
         if (GameCanvas.inputForm.textField.getText() != null) {
            long amount;
            // An empty input falls back to the selected package
            if (GameCanvas.inputForm.textField.getText().equals("")) {
               GameCanvas.sendDialog(Strings.processing());
               // The item's quantity is cleared before sending in both branches. The typed amount
               // is parsed first, so a failed parse changes nothing.
               this.owner.owner.getSelectedItem().quantity = 0L;
               // The chosen quantity is narrowed to a byte.
               NetworkClient.getInstance().sendRecharge((byte)1, (byte)0, this.owner.owner.getSelectedItem().itemId, (byte)this.owner.owner.quantity);
               GameCanvas.clean();
            } else {
               amount = Long.parseLong(GameCanvas.inputForm.textField.getText());
               GameCanvas.sendDialog(Strings.processing());
               this.owner.owner.getSelectedItem().quantity = 0L;
               NetworkClient.getInstance().sendRecharge((byte)1, (byte)0, this.owner.owner.getSelectedItem().itemId, amount);
               GameCanvas.clean();
            }
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

   }
}
