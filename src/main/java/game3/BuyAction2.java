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
		if (TerrainMapScreen.getHintLevel(this.screen) > TerrainMidlet.myInfo.money) {
			GameCanvas.sendDialog(Strings.notEnoughMoney());
		}
		NetworkClient.getInstance().buyItem(this.screen.currentTurn);
		NetworkClient.getInstance().requestRefresh();
	}

	private TerrainMapScreen screen;
}
