package game3;

final class ConfirmSellAction implements Action {
	private TerrainMapScreen owner;

	ConfirmSellAction(TerrainMapScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		PlayerState v = (PlayerState) this.owner.players
				.elementAt(TerrainMapScreen.getMyIndex(this.owner));
		// A ready player may not leave except on their own turn.
		if (v.ready && v.id != TerrainMapScreen.getCurrentTurn(this.owner)) {
			GameCanvas.sendDialog(Strings.actionDeniedText());
		} else {
			NetworkClient.getInstance().sendLeaveRoom();
			// After leaving, the player returns to the item list if it is loaded, otherwise to the
			// main controller.
			if (ItemListScreen.items == null) {
				MainController.instance.show();
			} else {
				ItemListScreen.instance.show();
			}

		}
	}
}
