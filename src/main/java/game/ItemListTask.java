/*
 * Builds the list menu from the owner's players, with one item per other player that opens
 * UnitInfo for that player.
 */
package game;

import java.util.Vector;

final class ItemListTask implements Action {
    private GameScreen3 owner;

    ItemListTask(GameScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector v = new Vector();
        for (int i = 0; i < this.owner.players.size(); ++i) {
            PlayerStats p = (PlayerStats) this.owner.players.elementAt(i);
            // A player is skipped when its current value equals the local player's current or is
            // -1, so neither the local player nor -1 entries are listed.
            if (p.current != TerrainMidlet.myInfo.current && p.current != -1) {
                v.addElement(new MenuItem2(p.label, new UnitInfo(p)));
            }
        }
        GameCanvas.listMenu.setItems(v, 0);
    }
}
