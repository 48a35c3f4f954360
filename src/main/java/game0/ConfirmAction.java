/*
 * Asks a yes/no confirmation, and a TradeAction holding this action handles the answer.
 */
package game0;

final class ConfirmAction implements Action {
	final LevelSelectScreen2 screen;

	ConfirmAction(LevelSelectScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		GameCanvas.sendYesNo(Text.confirmText(), new TradeAction(this));
	}
}
