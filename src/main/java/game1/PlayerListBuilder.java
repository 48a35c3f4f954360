/*
 * Offers a trade entry in the option menu for every other occupied player slot in the owner's
 * items.
 */
package game1;

import java.util.Vector;

final class PlayerListBuilder implements Callback {

    private PlayerMenuAction source;

    PlayerListBuilder(PlayerMenuAction source) {
        this.source = source;
    }

    @Override
    public final void execute() {
        Vector entries = new Vector();

        for(int i = 0; i < this.source.owner.items.size(); ++i) {
            UnitState unit = (UnitState)this.source.owner.items.elementAt(i);
            // skip the local player and empty slots
            if(unit.index != TerrainMidlet.myInfo.index && unit.index != -1) {
                // Each entry is labelled with the unit id and runs a TradeAction for that unit.
                entries.addElement(new MenuItem(unit.id, new TradeAction(unit)));
            }
        }

        GameCanvas.optionMenu.show(entries, 0);
    }
}
