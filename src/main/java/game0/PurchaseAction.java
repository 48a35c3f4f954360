/*
 * Toggles the player's own slot through the engine, ignored while cooldown is non-zero. Activating
 * needs at least the slot price in gold and sets cooldown to 30; deactivating skips both. Either
 * way a waiting dialog shows while slot states are sent.
 */
package game0;

final class PurchaseAction implements Action{
   private MapScreen shop;

   PurchaseAction(MapScreen shop) {
      this.shop = shop;
   }

   @Override
   public final void perform(){
      if (this.shop.cooldown == 0) {
         MapScreen screen = this.shop;
         boolean activate = !((PlayerData2)screen.slots.elementAt(MapScreen.getMyIndex(screen))).active;
         if (activate) {
            if (TerrainMidlet.myInfo.gold < MapScreen.getPrice(this.shop)) {
               GameCanvas.sendDialog(Strings.notEnoughGold());
               return;
            }

            this.shop.cooldown = 30;
         }

         GameCanvas.sendDialogWating(Strings.purchasing());
         Engine.instance().purchaseItem(this.shop.slotStates);
         Engine.instance().setPurchaseUsed(activate);
      }
   }
}
