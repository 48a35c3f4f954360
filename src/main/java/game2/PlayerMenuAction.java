package game2;

import java.util.Vector;

/**
 * Opens the in-room popup menu.
 *
 * <p>Entries reserved for the room's host are added when the host index matches the local player.
 * Entries that act on other players are added only when another player is seated. A
 * {@link BauCuaScreen} room also gets its history entry.</p>
 *
 */
final class PlayerMenuAction implements Command {
	final MapScreen room;
	
	PlayerMenuAction(MapScreen room1) {
		room = room1;
	}
	
	@Override
	public final void run() {
		Vector items = new Vector();
		// The host entries depend only on getMyIndex matching the local player's index.
		boolean isHost = MapScreen.getMyIndex(room) == TerrainMidlet.myInfo.index;
		
		if(isHost) {
			items.addElement(MapScreen.getGiftButton(room));
			items.addElement(MapScreen.getRankButton(room));
		}
		
		// Both items are built on every run. kickVote is added only for the host, and kickList
		// also needs another seated player.
		MenuItem kickVote = new MenuItem(Strings.hostMenuLabel(), new ShowMenuAction2(this));
		MenuItem kickList = new MenuItem("Kick..", new PlayerListBuilder(this));
		
		// This reads only the local seat's unlocked flag and negates it.
		boolean hasOpponents = !  ((PlayerState) room.players.elementAt(MapScreen.getMyPosition(room))).unlocked;
		if(hasOpponents || MapScreen.getMyIndex(room) == TerrainMidlet.myInfo.index) {
			items.addElement(MapScreen.getHintButton(room));
		}
		
		if(MapScreen.getMyIndex(room) == TerrainMidlet.myInfo.index) {
			items.addElement(kickVote);
		}
		
		MapScreen map = room;
		if((map) instanceof BauCuaScreen) {
			items.addElement(new MenuItem("LICH SU BAUCUA", new SaveAction((BauCuaScreen) this.room)));
		}
		
		// set when any seated player other than the local one is found
		int playersInRoom = 0;
		for(int i = 0; i < room.players.size(); i++) {
			int index;
			// Seats with index -1 are skipped, as is the local player's own seat.
			if((index = ((PlayerState) room.players.elementAt(i)).index) != TerrainMidlet.myInfo.index && index != -1) {
				playersInRoom = 1;
				break;
			}
		}
		
		if(playersInRoom != 0) {
			items.addElement(MapScreen.getAttackButton(room));
		}
		
		if(playersInRoom != 0 && MapScreen.getMyIndex(room) == TerrainMidlet.myInfo.index) {
			items.addElement(kickList);
		}
		
		if(playersInRoom != 0) {
			items.addElement(new MenuItem(Strings.playersLabel(), new PlayerListAction(this)));
		}
		
		// Help, fight and leave are always appended last, so the menu is never empty.
		items.addElement(MapScreen.getHelpButton(room));
		items.addElement(MapScreen.getFightButton(room));
		items.addElement(MapScreen.getLeaveButton(room));
		
		GameCanvas.popupMenu.show(items, 0);
	}
}
