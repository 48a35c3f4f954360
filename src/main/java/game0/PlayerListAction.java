/*
 * Action listing the other players in the owner's room as menu items, each carrying its
 * PlayerData2, then hands the list to the canvas menu.
 */
package game0;

import java.util.Vector;

final class PlayerListAction implements Action {
    private PlayerMenuAction owner;

    PlayerListAction(PlayerMenuAction playerMenuAction) {
        this.owner = playerMenuAction;
    }

    @Override
    public final void perform() {
        Vector itemsList = new Vector();
        // Iterates the room in order, so the menu order follows the room's item order.
        for (int i = 0; i < this.owner.room.items.size(); i++) {
            PlayerData2 player = (PlayerData2) this.owner.room.items.elementAt(i);
            int playerIndex = player.index;
            // Skip the local player and empty slots
            if (playerIndex != TerrainMidlet.myInfo.index && playerIndex != -1) {
                itemsList.addElement(new MenuItem(player.name, new PlayerItemData(player)));
            }
        }
        GameCanvas.menu.showItems(itemsList, 0);
    }
}
