/*
 * Reads the local player's slot and shows a locked dialog if it is flagged with an index other
 * than the current id. Otherwise it sends a room leave and re-enters the current item list screen,
 * or the main menu when no item list exists.
 */
package game1;

final class RoomJoinAction implements Callback {
	private RoomScreen room;

	RoomJoinAction(RoomScreen room) {
		this.room = room;
	}

	@Override
	public final void execute() {
       UnitState slot = (UnitState)this.room.slots.elementAt(RoomScreen.getMyIndex(this.room));
		if (slot.flagged && slot.index != RoomScreen.getCurrentId(this.room)) {
			GameCanvas.sendDialog(Strings.slotLockedText());
      } else {
			NetworkClient.getInstance().sendRoomLeave();
         if (ItemListScreen.items == null) {
				MainMenu.instance.onEnter();
         } else {
				ItemListScreen.current.onEnter();
         }
      }

 }
}
