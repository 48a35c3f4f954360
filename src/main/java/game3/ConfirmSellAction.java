/*
 * Finds the local player's entry in the owner's players list. A ready player whose id is not the
 * current turn gets a denial dialog. Otherwise a leave-room request is sent and ItemListScreen is
 * shown if its items exist, else the main controller.
 */
package game3;

final class ConfirmSellAction implements Action {
	private TerrainMapScreen owner;

	ConfirmSellAction(TerrainMapScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		PlayerState player = (PlayerState) this.owner.players
				.elementAt(TerrainMapScreen.getMyIndex(this.owner));
		if (player.ready && player.id != TerrainMapScreen.getCurrentTurn(this.owner)) {
			GameCanvas.sendDialog(Strings.actionDeniedText());
		} else {
			NetworkClient.getInstance().sendLeaveRoom();
			if (ItemListScreen.items == null) {
				MainController.instance.show();
			} else {
				ItemListScreen.instance.show();
			}

		}
	}
}
