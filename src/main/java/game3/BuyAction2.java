package game3;

/**
 * The owner's start ("Bắt đầu"): the money check only shows a dialog; the start is sent either
 * way, then the room asks for refreshed state.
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
		NetworkClient.getInstance().startGame();
		NetworkClient.getInstance().requestRefresh();
	}

	private TerrainMapScreen screen;
}
