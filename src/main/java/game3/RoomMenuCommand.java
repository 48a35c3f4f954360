package game3;

import java.util.Vector;

/**
 * Builds the in-room popup menu. Formation, refresh, room and kick items appear only on the
 * player's own turn.
 */
final class RoomMenuCommand implements Action {
   final TerrainMapScreen owner;

   RoomMenuCommand(TerrainMapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      Vector menu = new Vector();
      if (TerrainMapScreen.getCurrentTurn(this.owner) == TerrainMidlet.myInfo.id) {
         menu.addElement(TerrainMapScreen.getFormationItem(this.owner));
         menu.addElement(TerrainMapScreen.getRefreshItem(this.owner));
      }

      MenuItem roomItem = new MenuItem(Strings.roomMenuTitle(), new RoomSubMenuAction(this));
      MenuItem kickItem = new MenuItem("Kick..", new PlayerListBuilder(this));
      // Back is offered to players who are not ready, or on their own turn.
      if (!((PlayerState)this.owner.players.elementAt(TerrainMapScreen.getMyIndex(this.owner))).ready || TerrainMapScreen.getCurrentTurn(this.owner) == TerrainMidlet.myInfo.id) {
         menu.addElement(TerrainMapScreen.getBackItem(this.owner));
      }

      if (TerrainMapScreen.getCurrentTurn(this.owner) == TerrainMidlet.myInfo.id) {
         menu.addElement(roomItem);
      }

      if (this.owner instanceof BauCuaGame) {
         menu.addElement(new MenuItem("LICH SU BAUCUA", new SaveAction((BauCuaGame)this.owner)));
      }

      // Whether any other player occupies a seat
      boolean hasOthers = false;

      int i;
      for(i = 0; i < this.owner.players.size(); ++i) {
         // Ids equal to -1 or to the player's own id do not count as others.
         if (((PlayerState)this.owner.players.elementAt(i)).id != TerrainMidlet.myInfo.id && ((PlayerState)this.owner.players.elementAt(i)).id != -1) {
            hasOthers = true;
            break;
         }
      }

      if (hasOthers) {
         // Player-info and player-list items need at least one other seated player. Kick also
         // needs the player's own turn.
         menu.addElement(TerrainMapScreen.getPlayerInfoItem(this.owner));
      }

      if (hasOthers && TerrainMapScreen.getCurrentTurn(this.owner) == TerrainMidlet.myInfo.id) {
         menu.addElement(kickItem);
      }

      if (hasOthers) {
         menu.addElement(new MenuItem(Strings.playersTitle(), new ListPlayersAction(this)));
      }

      // Help, messages and leave items are always added, in this order, at the end.
      menu.addElement(TerrainMapScreen.getHelpItem(this.owner));
      menu.addElement(TerrainMapScreen.getMessagesItem(this.owner));
      menu.addElement(TerrainMapScreen.getLeaveItem(this.owner));
      GameCanvas.menuList.open(menu, 0);
   }
}
