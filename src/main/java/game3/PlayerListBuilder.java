/*
 * Builds an invite menu from the room's player list, one item per other occupied slot, each bound
 * to an InviteAction for that player.
 */
package game3;

import java.util.Vector;

final class PlayerListBuilder implements Action {
    private RoomMenuCommand menu;

    PlayerListBuilder(RoomMenuCommand menu) {
        this.menu = menu;
    }

    @Override
    public final void perform() {
        Vector vector = new Vector<>();
        for (int i = 0; i < menu.owner.players.size(); i++) {
            PlayerState player = (PlayerState) menu.owner.players.elementAt(i);
            int playerId = player.id;
            // Skip the local player and empty slots
            if (playerId != TerrainMidlet.myInfo.id && playerId != -1) vector.addElement(new MenuItem(player.name, new InviteAction(player)));
        }
        // With no other players the menu still opens, just empty.
        GameCanvas.menuList.open(vector, 0);
    }
}
