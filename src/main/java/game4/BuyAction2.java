/*
 * Buys the character-screen item at the current index when money covers its price, sending index
 * minus offset as a byte; otherwise shows a not-enough dialog.
 */
package game4;

final class BuyAction2 implements Callback {
   @Override
   public final void run() {
      if(TerrainMidlet.myInfo.money >= CharacterSelectScreen.prices[CharacterSelectScreen.index]) {
         Game.getInstance().sendBuy((byte)(CharacterSelectScreen.index - CharacterSelectScreen.offset), (byte)0);
         GameCanvas.showMessage(Strings.boughtMessage());
      } else {
         GameCanvas.sendDialog(Strings.notEnough());
      }
   }
}
