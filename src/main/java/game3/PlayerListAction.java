/*
 * Builds a menu of the other players on the given map screen; each item carries a UnitInfo for its
 * player.
 */
package game3;

import java.util.Vector;

final class PlayerListAction
  implements Action {
  private TerrainMapScreen screen;

  PlayerListAction(TerrainMapScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void perform() {
    Vector items = new Vector();
    for (int i = 0; i < this.screen.players.size(); i++) {
      PlayerState player = (PlayerState)this.screen.players.elementAt(i);
      int playerId = player.id;
      // Skips the local player and any entry with id -1, so the menu can open empty.
      if ((playerId != TerrainMidlet.myInfo.id) && (playerId != -1)) {
        items.addElement(new MenuItem(player.name, new UnitInfo(player)));
      }
    }
    GameCanvas.menuList.open(items, 0);
  }
}
