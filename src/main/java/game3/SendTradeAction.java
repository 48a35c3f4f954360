package game3;

final class SendTradeAction implements Action {
	private MailboxMenuAction owner;

	SendTradeAction(MailboxMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		MenuScreen screen = this.owner.screen;
		int selectedIndex = this.owner.screen.selectedIndex;
		// Nothing is sent for an out-of-range selection (an empty mailbox) or for the local
		// player's own entry.
		ListItem item = selectedIndex >= 0 && selectedIndex < screen.items.size()
				? (ListItem) screen.items.elementAt(selectedIndex) : null;
		if (item != null && item.id != TerrainMidlet.myInfo.id) {
			NetworkClient.getInstance().sendTradeRequest(item.id);
			GameCanvas.sendDialogWaiting((Strings.waitingText()) + "...");
		}

	}
}
