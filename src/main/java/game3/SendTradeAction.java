package game3;

final class SendTradeAction implements Action {
	private MainMenuAction2 owner;

	SendTradeAction(MainMenuAction2 owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		ListItem item;
		MenuScreen m = this.owner.screen;
		item = (ListItem) m.items.elementAt(this.owner.screen.selectedIndex);
		m = this.owner.screen;
		int selectedIndex = this.owner.screen.selectedIndex;
		// Nothing is sent for an out-of-range selection or for the local player's own entry.
		if (selectedIndex >= 0 && selectedIndex < m.items.size()
				&& item.id != TerrainMidlet.myInfo.id) {
			NetworkClient.getInstance().sendTradeRequest(item.id);
			GameCanvas.sendDialogWating((Strings.waitingText()) + "...");
		}

	}
}
