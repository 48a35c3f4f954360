/*
 * Builds a popup listing every other player in the owner's room and opens it at index 0. Each
 * entry sends a gift to its player through SendGiftAction.
 */
package game0;

import java.util.Vector;

final class PlayerListAction3 implements Action {

   private PlayerMenuAction owner;

   PlayerListAction3(PlayerMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      MapScreen map = this.owner.room;
      Vector list = new Vector();

      // every other player in the room, skipping empty slots
      for(int i = 0; i < map.slots.size(); ++i) {
         PlayerInfo player = (PlayerInfo) map.slots.elementAt(i);
         int index = player.index;
         // The player's own entry is recognised by index, not by name, so two players sharing a
         // name both remain.
         if(index != TerrainMidlet.myInfo.index && index != -1) {
            list.addElement(new MenuItem(player.name, new SendGiftAction(player)));
         }
      }

      GameCanvas.popupMenu.open(list, 0);
   }
}
