/*
 * Builds a menu of the room's other players and shows it in GameCanvas.playerMenu starting at
 * entry 0.
 */
package game1;

import java.util.Vector;

final class ShowPlayerListTask implements Callback {
	private RoomScreen screen;

	ShowPlayerListTask(RoomScreen room) {
		this.screen = room;
	}

	@Override
	public final void execute() {
		Vector players = new Vector();

		for (int i = 0; i < screen.slots.size(); i++) {
			UnitState us = (UnitState) screen.slots.elementAt(i);
			// Skips the local player's own slot and slots whose index is -1. Each remaining slot
			// becomes an entry labelled with its id that opens UnitInfo for that slot.
			if (us.index != TerrainMidlet.myInfo.index && us.index != -1)
				players.addElement(new MenuItem(us.id, new UnitInfo(us)));
		}

		GameCanvas.playerMenu.showList(players, 0);
	}

}
