/*
 * Starts a buy request for the local player of a GameScreen3 room. It checks coins and a shared
 * cooldown first, then shows a waiting dialog and sends the slot states followed by the
 * confirmation.
 */
package game;

final class BuyAction implements Action {
   private GameScreen3 owner;

   BuyAction(GameScreen3 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Presses while the cooldown is nonzero are ignored entirely.
      if (this.owner.cooldown == 0) {
         // Only a player whose entry is not enabled pays; the price check and the cooldown of 30
         // apply just to that case.
         boolean buying = !((PlayerStats)this.owner.players.elementAt(GameScreen3.getMyIndex(this.owner))).enabled;
         if (buying) {
            if (TerrainMidlet.myInfo.coins < GameScreen3.getBuyPrice(this.owner)) {
               GameCanvas.sendDialog(Strings.notEnoughMessage());
               return;
            }

            this.owner.cooldown = 30;
         }

         GameCanvas.sendDialogWating(Strings.waitingMessage());
         GameController.getInstance().requestBuy(this.owner.slotStates);
         GameController.getInstance().confirmBuy(buying);
      }
   }
}
