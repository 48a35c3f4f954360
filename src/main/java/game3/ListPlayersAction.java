/*
 * Builds a menu of the map screen's players, skipping the local player and any with id -1;
 * choosing one runs DeleteAction for that player. The menu opens even when the list is empty.
 */
package game3;

import java.util.Vector;

final class ListPlayersAction implements Action {
	private RoomMenuCommand owner;

	ListPlayersAction(RoomMenuCommand owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		TerrainMapScreen screen = this.owner.owner;
		Vector items = new Vector();

		for (int i = 0; i < screen.players.size(); ++i) {
			PlayerState player = (PlayerState) screen.players.elementAt(i);
			int playerId = player.id;
			if (playerId != TerrainMidlet.myInfo.id && playerId != -1) {
				items.addElement(new MenuItem(player.name,
						new DeleteAction(player)));
			}
		}

		GameCanvas.menuList.open(items, 0);
	}
}
