/*
 * Builds a popup menu from the players of the owner's target menu, one entry per remaining player
 * named after them, each bound to a BuyItemAction2 for that player.
 */
package game4;

import java.util.Vector;

final class BuildPlayerListAction implements Callback {
   private PlayerMenuAction owner;

   BuildPlayerListAction(PlayerMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameMenu2 menu = this.owner.target;
      Vector playerItems = new Vector();

      for(int index = 0; index < menu.players.size(); ++index) {
         PlayerData player = (PlayerData)menu.players.elementAt(index);
         int playerId = player.id;
         // skip the local player and entries without an id
         if (playerId != TerrainMidlet.myInfo.id && playerId != -1) {
            playerItems.addElement(new MenuItem(player.name, new BuyItemAction2(player)));
         }
      }

      GameCanvas.popupMenu.showItems(playerItems, 0);
   }
}
