/*
 * Sends a request to the entry selected in the owner's list and shows a waiting dialog.
 */
package game0;

final class SendRequestTask implements Action {
	private MainMenuAction2 owner;

	SendRequestTask(MainMenuAction2 owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		// A selection out of range, such as -1 or past the end after the list shrinks, does
		// nothing.
		if (this.owner.owner.selected >= 0 && this.owner.owner.selected < this.owner.owner.items.size()) {
			ListEntry entry = (ListEntry)this.owner.owner.items.elementAt(this.owner.owner.selected);
			// The player's own entry is skipped, so no request is sent to oneself.
			if (entry.id != TerrainMidlet.myInfo.index) {
				Engine.getInstance().sendRequest(entry.id);
				GameCanvas.sendDialogWating(Strings.pleaseWaitText() + "...");
			}
		}

	}
}
