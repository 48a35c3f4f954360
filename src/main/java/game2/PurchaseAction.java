/*
 * Command that, while the map screen's cooldown is 0, shows a waiting dialog, sends a purchase
 * request for its slot states and passes the unlock flag to the client. When the player's own
 * entry is still locked, it first checks coins against the price and sets a cooldown of 30.
 */
package game2;

final class PurchaseAction implements Command {
   private MapScreen screen;

   PurchaseAction(MapScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      if (this.screen.cooldown == 0) {
         boolean needsUnlock = !((PlayerState)this.screen.players.elementAt(MapScreen.getMyPosition(this.screen))).unlocked;
         if (needsUnlock) {
            if (TerrainMidlet.myInfo.coins < MapScreen.getPrice(this.screen)) {
               // Too few coins: only a dialog is shown, with no request and no cooldown.
               GameCanvas.sendDialog(Strings.notEnoughCoins());
               return;
            }

            this.screen.cooldown = 30;
         }

         GameCanvas.sendDialogWating(Strings.purchasing());
         GameClient.getInstance().requestPurchase(this.screen.slotStates);
         GameClient.getInstance().setUnlock(needsUnlock);
      }
   }
}
