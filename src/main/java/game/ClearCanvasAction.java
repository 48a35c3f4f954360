/*
 * An Action that calls GameCanvas.clean() when run.
 */
package game;

final class ClearCanvasAction implements Action {
	ClearCanvasAction() {
	}

	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
