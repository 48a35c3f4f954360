/*
 * Sends the text typed into the shared input box, together with the current field of the player
 * selected in the owning list screen, then shows a sent notice. Empty text sends nothing.
 */
package game;

final class SubmitTextAction implements Action {
	private OpenItemInputAction screen;

	SubmitTextAction(OpenItemInputAction screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		PlayerListScreen list = this.screen.screen;
		PlayerStats pl = (PlayerStats) list.players.elementAt(list.selectedIndex);
		String text = GameCanvas.fromInput.scrollBox.getText();
		if (text.length() != 0) {
			GameController.getInstance().sendPlayerInput(pl.current,
					text);
			GameCanvas.sendDialog(Strings.sentText());
		}
	}
}
