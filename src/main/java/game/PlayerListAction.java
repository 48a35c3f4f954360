/*
 * Builds a popup menu from the players on the owner's screen, with one entry per player, labelled
 * by the player's label and running KickAction for that player.
 */
package game;

import java.util.Vector;

final class PlayerListAction implements Action {
	
    private PlayerMenuAction owner;

    PlayerListAction(PlayerMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameScreen3 screen = this.owner.owner;
        Vector items = new Vector();

        for (int i = 0; i < screen.players.size(); i++) {
            PlayerStats player = (PlayerStats) screen.players.elementAt(i);

            // lọc người chơi khác rồi thêm vào menu
            if (player.current != TerrainMidlet.myInfo.current && player.current != -1) {
                items.addElement(
                    new MenuItem2(player.label, (Action) (new KickAction(player)))
                );
            }
        }

        GameCanvas.popupMenu.show(items, 0);
    }
}
