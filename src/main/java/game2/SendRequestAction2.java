/*
 * Runs the Lobby's pending action after clearing its waiting flag. A positive action sends a
 * toggle (3), an item use built from the pending screen's selected item (5) or a selection, each
 * followed by a wait dialog. A zero or negative action is negated and sent as an item operation
 * with no dialog: -2 becomes operation 2.
 */
package game2;

final class SendRequestAction2 implements Command {
	private Lobby owner;

	SendRequestAction2(Lobby owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.waiting = false;
		if (owner.action > 0) {
			if (owner.action == 3) {
				GameClient.getInstance().sendToggle(true, -1);
				GameCanvas.sendDialogWating(Strings.waitingMessage());
			} else if (owner.action == 5) {
				GameClient.getInstance().sendUseItem((byte) owner.target, ItemListScreen.pendingScreen.selectedItem.typeId);
						GameCanvas.sendDialogWating(Strings.waitingMessage());
			} else {
				GameClient.getInstance().sendSelect(owner.target);
				GameCanvas.sendDialogWating(Strings.waitingMessage());
			}
		} else {
			GameClient client = GameClient.getInstance();
			client.sendItemOp((byte) -owner.action, owner.target);
		}
	}
}
