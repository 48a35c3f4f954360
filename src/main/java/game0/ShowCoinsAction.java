/*
 * Shows a wait dialog and sends an item request for the confirm screen's current item, with its id
 * cast to short.
 */
package game0;

final class ShowCoinsAction implements Action {

	private ConfirmCommand screen;

	ShowCoinsAction(ConfirmCommand screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		GameCanvas.sendDialog(
				Text.waitMessage());
		Engine.getInstance().sendItemRequest((byte) 0, null,
				(short) screen.screen
						.getCurrentItem().id,
				(byte) 1);
	}

}
