/*
 * Builds the in-room popup menu from the owning RoomScreen's state and shows it with the first
 * entry selected. Which entries appear depends on whether this player's index matches the room's
 * current id, whether this player's slot is flagged, whether any other player is seated, and
 * whether the room is a BauCuaGame. Item, roll and end-turn entries are always appended last.
 */
package game1;

import java.util.Vector;

final class PlayerMenuAction implements Action {
    final RoomScreen owner;

    PlayerMenuAction(RoomScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Vector menu = new Vector();
        // Move and attack appear only when the current id is this player's index.
        if (RoomScreen.getCurrentId(this.owner) == TerrainMidlet.myInfo.index) {
            menu.addElement(RoomScreen.getMoveButton(this.owner));
            menu.addElement(RoomScreen.getAttackButton(this.owner));
        }

        MenuItem ownerItem = new MenuItem(Strings.ownerOptionsLabel(), new ShowMenuAction(this));
        MenuItem kickItem = new MenuItem("Kick..", new PlayerListBuilder(this));
        int initialIndex = 0;
        // Help is left out only when this player's slot is flagged and the current id belongs to
        // someone else.
        if (!((UnitState) this.owner.slots.elementAt(RoomScreen.getMyIndex(this.owner))).flagged || RoomScreen.getCurrentId(this.owner) == TerrainMidlet.myInfo.index) {
            menu.addElement(RoomScreen.getHelpButton(this.owner));
        }

        if (RoomScreen.getCurrentId(this.owner) == TerrainMidlet.myInfo.index) {
            menu.addElement(ownerItem);
        }

        if (this.owner instanceof BauCuaGame) {
            menu.addElement(new MenuItem("LICH SU BAUCUA", new ProcessTask((BauCuaGame) this.owner)));
        }

        // true when another player occupies a slot
        boolean hasOthers = false;

        // A slot index of -1 is treated as empty, so only seats held by other players count; the
        // loop stops at the first one found.
        for (int i = 0; i < this.owner.slots.size(); ++i) {
            int slotId = ((UnitState) this.owner.slots.elementAt(i)).index;
            if (slotId != TerrainMidlet.myInfo.index && slotId != -1) {
                hasOthers = true;
                break;
            }
        }

        if (hasOthers) {
            menu.addElement(RoomScreen.getTradeButton(this.owner));
        }

        // Kick needs both another player present and the current id matching this player.
        if (hasOthers && RoomScreen.getCurrentId(this.owner) == TerrainMidlet.myInfo.index) {
            menu.addElement(kickItem);
        }

        if (hasOthers) {
            menu.addElement(new MenuItem(Strings.playersLabel(), new ListPlayersAction(this)));
        }

        menu.addElement(RoomScreen.getItemButton(this.owner));
        menu.addElement(RoomScreen.getRollButton(this.owner));
        menu.addElement(RoomScreen.getEndTurnButton(this.owner));
        GameCanvas.popupMenu.show(menu, initialIndex);
    }
}
