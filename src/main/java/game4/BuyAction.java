/*
 * Buys the character selected on the character select screen when the player's gold covers its
 * listed price, otherwise shows a not-enough-gold dialog.
 */
package game4;

final class BuyAction implements Callback {
   @Override
   public final void run() {
      if (TerrainMidlet.myInfo.gold >= CharacterSelectScreen.prices[CharacterSelectScreen.selectedIndex]) {
         Game.getInstance().buyCharacter((byte)(CharacterSelectScreen.selectedIndex - CharacterSelectScreen.indexOffset), (byte)1);
         GameCanvas.showInfo(Strings.buyingText());
      } else {
         GameCanvas.sendDialog(Strings.notEnoughGoldText());
      }

   }
}
