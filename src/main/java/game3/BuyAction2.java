package game3;

/**
 * Sends a buy for the screen's selected id, then asks the server for refreshed state.
 */
final class BuyAction2 implements Action {
	BuyAction2(TerrainMapScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		if (TerrainMapScreen.getPrice(this.screen) > TerrainMidlet.myInfo.primaryCurrency) {
			GameCanvas.sendDialog(Strings.notEnoughMoney());
		}
		NetworkClient.getInstance().buyItem(this.screen.selectedId);
		NetworkClient.getInstance().requestRefresh();
	}

	private TerrainMapScreen screen;
}
