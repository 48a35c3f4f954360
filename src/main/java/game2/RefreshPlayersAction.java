/*
 * Fills the player menu with one entry per listed player, each of which opens that player's
 * UnitInfo.
 */
package game2;

import java.util.Vector;

final class RefreshPlayersAction implements Action
{
	private MapScreen owner;

	RefreshPlayersAction(MapScreen screen)
	{
		owner = screen;
	}

	@Override
	public final void run()
	{
		Vector items = new Vector();
		for(int i = 0; i < owner.players.size(); ++i)
		{
			PlayerState player;
			int index = (player = (PlayerState)owner.players.elementAt(i)).index;
			// Skips the local player and entries whose index is -1; an empty list is still shown.
			if(index != TerrainMidlet.myInfo.index && index != -1)
			{
				items.addElement(new MenuItem(player.title, new UnitInfo(player)));
			}
		}
		GameCanvas.playerMenu.showItems(items, 0);
	}
}
