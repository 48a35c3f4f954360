/*
 * Lists the room's other players as command-menu items, each selecting that player through
 * ItemSelectAction, and shows them.
 */
package game2;

import java.util.Vector;

final class PlayerListBuilder implements Command
{
    private PlayerMenuAction list;

    @Override
    public final void run() {
        final Vector vector = new Vector();
        for (int i = 0; i < this.list.room.players.size(); ++i) {
            final PlayerState playerState = (PlayerState)this.list.room.players.elementAt(i);
            final int n = playerState.index;
            // skip the local player and empty slots
            if (n != TerrainMidlet.myInfo.index && n != -1) {
                vector.addElement(new MenuItem(playerState.title, new ItemSelectAction(playerState)));
            }
        }
        // A room holding only the local player or empty slots still calls show, with an empty
        // vector.
        GameCanvas.commandMenu.show(vector, 0);
    }
    
    PlayerListBuilder(final PlayerMenuAction list) {
        this.list = list;
    }
}
