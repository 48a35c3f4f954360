package game3;

final class SendTradeAction implements Action {
	private MainMenuAction2 owner;

	SendTradeAction(MainMenuAction2 owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		ListItem item;
		MenuScreen m = this.owner.owner;
		item = (ListItem) m.items.elementAt(this.owner.owner.selectedIndex);
		m = this.owner.owner;
		int selectedIndex = this.owner.owner.selectedIndex;
		// Nothing is sent for an out-of-range selection or for the local player's own entry.
		if (selectedIndex >= 0 && selectedIndex < m.items.size()
				&& item.id != TerrainMidlet.myInfo.id) {
			NetworkClient.getInstance().sendTradeRequest(item.id);
			GameCanvas.sendDialogWating((Strings.waitingText()) + "...");
		}

	}
}
