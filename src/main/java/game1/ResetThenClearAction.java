/*
 * Calls GameData.finishTurn, then cleans the canvas.
 */
package game1;

final class ResetThenClearAction implements Callback {
	@Override
	public final void execute() {
		GameData.finishTurn();
		GameCanvas.clean();
	}
}
