/*
 * Lists the owner's players in the shared list menu, skipping the local player and entries with id
 * -1. Each entry opens UnitInfo for that player.
 */
package game4;

import java.util.Vector;

final class PlayerListAction implements Callback {
	private GameMenu2 owner;

	PlayerListAction(GameMenu2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Vector entries = new Vector();

		for (int i = 0; i < this.owner.players.size(); ++i) {
			PlayerData player = (PlayerData) this.owner.players.elementAt(i);
			int id = player.id;
			if (id != TerrainMidlet.myInfo.id && id != -1) {
				entries.addElement(new MenuItem(player.name, new UnitInfo(player)));
			}
		}

		// The menu opens with index 0 selected.
		GameCanvas.listMenu.show(entries, 0);
	}
}
