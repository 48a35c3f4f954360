/*
 * An Action that calls GameCanvas.clean() when run.
 */
package game;

final class ResetCanvasAction implements Action {
	ResetCanvasAction() {
	}

	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
