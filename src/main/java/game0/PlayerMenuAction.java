/*
 * Builds the room popup menu in a fixed order and opens it at index 0. Entries depend on whether
 * MapScreen.getActiveId equals the local player's index, on the local slot's active flag, on the
 * screen being a BauCuaScreen, and on whether any slot holds another player. Help, exit and
 * end-turn entries always close the list.
 */
package game0;

import java.util.Vector;

final class PlayerMenuAction implements Action {
    final MapScreen screen;

    PlayerMenuAction(MapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        Vector buttons = new Vector();
        // When the active id is the local player's, the third and fourth buttons lead the menu.
        int id = MapScreen.getActiveId(this.screen);
        int myId = TerrainMidlet.myInfo.index;
        if (id == myId) {
            buttons.addElement(MapScreen.getThirdButton(this.screen));
            buttons.addElement(MapScreen.getFourthButton(this.screen));
        }

        MenuItem menuItemPUp = new MenuItem(Text.options(),
            new ShowOptionsAction(this));
        MenuItem menuItem5 = new MenuItem("Kick..",
            new PlayerListAction(this));
        PlayerData2 data = (PlayerData2) this.screen.slots
            .elementAt(MapScreen.getMyIndex(this.screen));
        // The first button appears when the local slot is inactive or the local player holds the
        // active id.
        if (!data.active
            || MapScreen.getActiveId(this.screen) == TerrainMidlet.myInfo.index) {
            buttons.addElement(MapScreen.getFirstButton(this.screen));
        }

        id = MapScreen.getActiveId(this.screen);
        myId = TerrainMidlet.myInfo.index;
        if (id == myId) {
            buttons.addElement(menuItemPUp);
        }

        // Lich su bau cua
        if (this.screen instanceof BauCuaScreen) {
            buttons.addElement(new MenuItem("LICH SU BAUCUA",
                new SaveAction((BauCuaScreen) this.screen)));
        }
        int activeCount = 0;
        // activeCount works as a flag, set on the first slot whose index is neither the local
        // player's nor -1.
        for (int i = 0; i < this.screen.slots.size(); i++) {
            int slotId = ((PlayerData2) this.screen.slots.elementAt(i)).index;
            if (slotId != TerrainMidlet.myInfo.index && slotId != -1) {
                activeCount = 1;
                break;
            }
        }
        if (activeCount != 0) {
            buttons.addElement(MapScreen.getSecondButton(this.screen));
        }
        // The kick entry additionally needs the local player to hold the active id.
        if (activeCount != 0) {
            id = MapScreen.getActiveId(this.screen);
            myId = TerrainMidlet.myInfo.index;
            if (id == myId) {
                buttons.addElement(menuItem5);
            }
        }
        if (activeCount != 0) {
            buttons.addElement(new MenuItem(Text.playerList(),
                new PlayerListAction3(this)));
        }
        buttons.addElement(MapScreen.getHelpButton(this.screen));
        buttons.addElement(MapScreen.getExitButton(this.screen));
        buttons.addElement(MapScreen.getEndTurnButton(this.screen));
        GameCanvas.popupMenu.open(buttons, 0);
    }
}
