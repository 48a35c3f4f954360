package game4;

/**
 * Clears the current entry's cooldown and sends a settle request for it with the typed amount.
 */
final class TransferAction implements Callback {
   private MultiChangeAction owner;

   TransferAction(MultiChangeAction owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         if(GameCanvas.fromInput.textField.getText() != null) {
            // An empty field sends transferTarget, cast to a byte, in place of a typed amount.
            if(GameCanvas.fromInput.textField.getText().equals("")) {
               GameCanvas.sendDialog(Strings.sentMessage());
               this.owner.owner.current().cooldown = 0L;
               Game.getInstance().sendSettle((byte)1, (byte)0, this.owner.owner.current().id, (byte)this.owner.owner.transferTarget);
               GameCanvas.clean();
               return;
            }

            // Non-numeric text throws here before the dialog is shown or the cooldown cleared. No
            // request is sent, and the input is not closed.
            long amount = Long.parseLong(GameCanvas.fromInput.textField.getText());
            GameCanvas.sendDialog(Strings.sentMessage());
            this.owner.owner.current().cooldown = 0L;
            Game.getInstance().sendSettle((byte)1, (byte)0, this.owner.owner.current().id, amount);
            GameCanvas.clean();
         }

      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
   }
}
