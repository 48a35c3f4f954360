/*
 * Builds a list menu of the other players in the map view's slots; each entry carries a UnitInfo
 * for that player.
 */
package game0;

import java.util.Vector;

final class PlayerListAction2 implements Action
{
    private MapScreen view;
    
    PlayerListAction2(final MapScreen view) {
        this.view = view;
    }
    
    @Override
    public final void perform() {
        final Vector vector = new Vector();
        for (int i = 0; i < this.view.slots.size(); ++i) {
            final PlayerData2 playerData2 = (PlayerData2)this.view.slots.elementAt(i);
            // Skips the local player's own slot and any slot whose index is -1, so a view holding
            // only those gives an empty menu.
            if (playerData2.index != TerrainMidlet.myInfo.index && playerData2.index != -1) {
                vector.addElement(new MenuItem(playerData2.name, new UnitInfo(playerData2)));
            }
        }
        GameCanvas.listMenu.setItems(vector, (byte)0);
    }
}
