/*
 * Finishes the current match through GameScreen, then cleans the canvas.
 */
package game3;

final class ResetCleanAction implements Action {
	@Override
	public final void perform() {
		GameScreen.finishMatch();
		GameCanvas.clean();
	}
}
