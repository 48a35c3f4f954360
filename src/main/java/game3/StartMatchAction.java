package game3;

/**
 * The room owner's start: sends the item slots, then asks the server to start the match.
 */
final class StartMatchAction implements Action {
	StartMatchAction(TerrainMapScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		if (TerrainMapScreen.getBet(this.screen) > TerrainMidlet.myInfo.money) {
			GameCanvas.sendDialog(Strings.notEnoughMoney());
			return;
		}
		NetworkClient.getInstance().sendItemSlots(this.screen.slotTypes);
		NetworkClient.getInstance().startGame();
	}

	private TerrainMapScreen screen;
}
