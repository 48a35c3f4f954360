/*
 * Builds a menu of the other players in the menu's room and shows it in the shared player list,
 * starting at position 0.
 */
package game2;

import java.util.Vector;

final class PlayerListAction implements Command {
   private PlayerMenuAction menu;

   PlayerListAction(PlayerMenuAction menu) {
      this.menu = menu;
   }

   @Override
   public final void run() {
      MapScreen room = this.menu.room;
      Vector items = new Vector();

      for(int i = 0; i < room.players.size(); ++i) {
         PlayerState player = (PlayerState)room.players.elementAt(i);
         // Skips the local player, matched by index, and any slot whose index is -1. Each
         // remaining player gets an entry titled with its name that runs an ItemRemoveAction for
         // that player.
         if (player.index != TerrainMidlet.myInfo.index && player.index != -1) {
            items.addElement(new MenuItem(player.title, new ItemRemoveAction(player)));
         }
      }

      GameCanvas.playerList.show(items, 0);
   }
}
