/*
 * Callback that turns the target's player list into popup entries, kept in list order, and shows
 * them from index 0.
 */
package game4;

import java.util.Vector;

final class PlayerListBuilder implements Callback {
  private PlayerMenuAction playerScreen;

  PlayerListBuilder(PlayerMenuAction playerScreen) {
     this.playerScreen = playerScreen;
  }

  @Override
  public final void run() {
   Vector menuItems = new Vector();

   for(int i = 0; i < this.playerScreen.target.players.size(); ++i) {
      PlayerData player = (PlayerData)this.playerScreen.target.players.elementAt(i);
      int playerId = player.playerId;
      // skip the local player and unassigned slots
      if(playerId != TerrainMidlet.myInfo.playerId && playerId != -1) {
         // Each entry is labelled with the player's name and selects that player through its own
         // ItemSelectAction.
         menuItems.addElement(new MenuItem(player.name, new ItemSelectAction(player)));
      }
   }

   GameCanvas.menuPopup.showItems(menuItems, 0);
  }
}
