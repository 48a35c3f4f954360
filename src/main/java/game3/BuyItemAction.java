package game3;

final class BuyItemAction implements Action {
	@Override
	public final void perform() {
		// Coins are checked here before sending. The item id is the selected index minus maxSlots.
		if (TerrainMidlet.myInfo.coins >= CharacterSelectScreen.costs[CharacterSelectScreen.selectedIndex]) {
			NetworkClient.getInstance().buyItem((byte) (CharacterSelectScreen.selectedIndex - CharacterSelectScreen.maxSlots), (byte) 1);
			GameCanvas.sendNotice(Strings.purchaseSentText());
		} else {
			GameCanvas.sendDialog(Strings.notEnoughCoinsText());
		}
	}
}
