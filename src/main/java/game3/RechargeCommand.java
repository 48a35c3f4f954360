package game3;

final class RechargeCommand implements Action {
   private InputTypeAction owner;

   RechargeCommand(InputTypeAction owner) {
      this.owner = owner;
   }

   @Override
   public void perform() {
      try {
         if (GameCanvas.fromInput.textBox.getText() != null) {
            long amount;
            // An empty input falls back to the selected package
            if (GameCanvas.fromInput.textBox.getText() == "") {
               GameCanvas.sendDialog(Strings.processing());
               // Pending is cleared before sending in both branches. If parsing fails, it stays
               // cleared and the dialog stays shown.
               this.owner.owner.currentPlayer().pending = 0L;
               // The selected package index is narrowed to a byte.
               NetworkClient.getInstance().sendRecharge((byte)1, (byte)0, this.owner.owner.currentPlayer().seat, (byte)this.owner.owner.selectedPackage);
               GameCanvas.clean();
            } else {
               GameCanvas.sendDialog(Strings.processing());
               this.owner.owner.currentPlayer().pending = 0L;
               amount = Long.parseLong(GameCanvas.fromInput.textBox.getText());
               NetworkClient.getInstance().sendRecharge((byte)1, (byte)0, this.owner.owner.currentPlayer().seat, amount);
               GameCanvas.clean();
            }
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

   }
}
