/*
 * Builds the room options menu for a GameMenu2 and shows it through GameCanvas.menu. Which entries
 * appear depends on whether the selected id is the local player's, whether the local player's
 * entry is locked, whether the room is a BaucuaGame, and whether any other player is seated. Help,
 * gift and close are added last every time.
 */
package game4;

import java.util.Vector;

final class PlayerMenuAction implements Callback {
   final GameMenu2 target;

   PlayerMenuAction(GameMenu2 target) {
      this.target = target;
   }

   @Override
   public final void run() {
      Vector options = new Vector();
      // Buy and sell lead the menu, but only when the selected id is the local player's.
      if(GameMenu2.getSelectedId(this.target) == TerrainMidlet.myInfo.id) {
         options.addElement(GameMenu2.getBuyButton(this.target));
         options.addElement(GameMenu2.getSellButton(this.target));
      }

      // Both items are built on every run but added only under their own conditions below.
      MenuItem transferItem = new MenuItem(Strings.transfer(), new ShowOptionsMenuAction(this));
      MenuItem kickItem = new MenuItem("Kick..", new PlayerListBuilder(this));
      // The map entry is left out only when the local player's entry is locked and the selected id
      // belongs to someone else.
      if(!((PlayerData)this.target.players.elementAt(GameMenu2.getMyIndex(this.target))).isLocked || GameMenu2.getSelectedId(this.target) == TerrainMidlet.myInfo.id) {
         options.addElement(GameMenu2.getMapButton(this.target));
      }

      if(GameMenu2.getSelectedId(this.target) == TerrainMidlet.myInfo.id) {
         options.addElement(transferItem);
      }

      GameMenu2 menu = this.target;
      if(menu instanceof BaucuaGame) {
         options.addElement(new MenuItem("LICH SU BAUCUA", new SaveAction((BaucuaGame)menu)));
      }

      // true when the room holds any other player
      boolean hasOthers = false;
      for(int i = 0; i < this.target.players.size(); ++i) {
         int playerId = ((PlayerData)this.target.players.elementAt(i)).id;
         // Ids of -1 are skipped, like the local player's own.
         if(playerId != TerrainMidlet.myInfo.id && playerId != -1) {
            hasOthers = true;
            break;
         }
      }

      if(hasOthers) {
         options.addElement(GameMenu2.getStatsButton(this.target));
      }

      // Kick also needs the selected id to be the local player's.
      if(hasOthers && GameMenu2.getSelectedId(this.target) == TerrainMidlet.myInfo.id) {
         options.addElement(kickItem);
      }

      if(hasOthers) {
         options.addElement(new MenuItem(Strings.playerList(), new BuildPlayerListAction(this)));
      }

      options.addElement(GameMenu2.getHelpButton(this.target));
      options.addElement(GameMenu2.getGiftButton(this.target));
      options.addElement(GameMenu2.getCloseButton(this.target));
      GameCanvas.menu.show(options, 0);
   }
}
