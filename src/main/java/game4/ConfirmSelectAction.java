/*
 * Confirms the local player's selection in GameMenu2, then enters the item list screen if
 * ItemListScreen.items is set, else the game menu. A locked player whose own id differs from the
 * selected id gets a locked dialog instead.
 */
package game4;

final class ConfirmSelectAction implements Callback {
   private GameMenu2 owner;

   ConfirmSelectAction(GameMenu2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameMenu2 menu = this.owner;
      PlayerInfo player = (PlayerInfo)menu.players.elementAt(GameMenu2.getMyIndex(menu));
      if (player.locked && player.id != GameMenu2.getSelectedId(this.owner)) {
         GameCanvas.sendDialog(Strings.lockedText());
      } else {
         Game.getInstance().confirmSelection();
         if (ItemListScreen.items == null) {
            GameMenu.instance.onEnter();
         } else {
            ItemListScreen.instance.onEnter();
         }
      }

   }
}
