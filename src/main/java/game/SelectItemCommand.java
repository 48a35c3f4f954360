/*
 * Kicks the player highlighted in the owner's menu, but only when the index lies inside the list
 * and the entry is not the local player. It then shows a waiting dialog; other selections do
 * nothing.
 */
package game;

final class SelectItemCommand implements Action {
   private ItemMenu owner;

   SelectItemCommand(ItemMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      MenuScreen menu = this.owner.owner;
      int index = menu.selectedIndex;
      if (index >= 0 && index < menu.items.size()) {
         PlayerEntry entry = (PlayerEntry)menu.items.elementAt(index);
         if (entry.playerId != TerrainMidlet.myInfo.playerId) {
            GameController.getInstance().sendKick(entry.playerId);
            GameCanvas.sendDialogWating(Strings.waitingText() + "...");
         }
      }

   }
}
