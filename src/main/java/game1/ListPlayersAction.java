/*
 * Pops up a menu of every player in the owner room's slots except the local player and empty slots
 * (index -1). Choosing a name runs RemoveFriendAction for that player.
 */
package game1;

import java.util.Vector;

final class ListPlayersAction implements Callback {

	ListPlayersAction(PlayerMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		RoomScreen room = this.owner.owner;
		Vector items = new Vector();

		for(int i = 0; i < room.slots.size(); ++i) {
			UnitState player;
			// If the local player is alone in the room, the popup is still shown, with an empty
			// list.
			if ((player = (UnitState)room.slots.elementAt(i)).index != TerrainMidlet.myInfo.index && player.index != -1) {
				items.addElement(new MenuItem(player.id, new RemoveFriendAction(player)));
			}
		}

		GameCanvas.popupMenu.show(items, 0);
	}

	private PlayerMenuAction owner;
}
