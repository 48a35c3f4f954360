package game3;

final class BuyItemAction implements Action {
	@Override
	public final void perform() {
		// Luong is checked against the luong price (currency 1). The item id is the selected index
		// minus maxSlots.
		if (TerrainMidlet.myInfo.gold >= CharacterSelectScreen.costs[CharacterSelectScreen.selectedIndex]) {
			NetworkClient.getInstance().buyItem((byte) (CharacterSelectScreen.selectedIndex - CharacterSelectScreen.maxSlots), (byte) 1);
			GameCanvas.sendDialog(Strings.purchaseSentText());
		} else {
			GameCanvas.sendDialog(Strings.notEnoughCoinsText());
		}
	}
}
