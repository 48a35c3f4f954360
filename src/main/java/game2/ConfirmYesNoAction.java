/*
 * Asks a yes/no question whose text includes the player's gold, with a BuyItemAction as the
 * question's action.
 */
package game2;

final class ConfirmYesNoAction implements Command {
   @Override
   public final void run() {
      GameCanvas.sendYesNo(Strings.confirmPrefix() + TerrainMidlet.myInfo.gold + Strings.suffix(), new BuyItemAction());
   }
}
