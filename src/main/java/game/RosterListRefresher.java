/*
 * Builds an invite menu from the roster owner's players, one item per eligible player, each bound
 * to an InviteAction for that player, then installs it as the current commands.
 */
package game;

import java.util.Vector;

final class RosterListRefresher implements Action {

    private PlayerListPanel roster;
    
    RosterListRefresher(PlayerListPanel roster) {
        this.roster = roster;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        for (int i = 0; i < roster.owner.players.size(); i++) {
            PlayerInfo player = (PlayerInfo) roster.owner.players.elementAt(i);
            // Skip the local player and entries without an id
            if (player.id != TerrainMidlet.myInfo.id && player.id != -1) {
                // Items keep the order of the players vector and are labelled with player names.
                vector.addElement(new MenuItem2(player.name, new InviteAction(player)));
            }
        }
        GameCanvas.field_34.setCommands(vector, 0);
    }
}
