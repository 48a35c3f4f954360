/*
 * Buys the selected shop item when the player's money covers its price; otherwise it shows a
 * not-enough-money dialog.
 */
package game;

final class BuyCommand implements Action {
   BuyCommand() {
   }

   @Override
   public final void run() {
      if (TerrainMidlet.myInfo.money >= SelectionScreen.prices[SelectionScreen.selectedIndex]) {
         // The item id sent is the selected index minus slotCount, and the quantity is always 1.
         GameController.getInstance().sendBuy((byte)(SelectionScreen.selectedIndex - SelectionScreen.slotCount), (byte)1);
         GameCanvas.showMessage(Strings.buySuccess());
      } else {
         GameCanvas.sendDialog(Strings.notEnoughMoney());
      }

   }
}
