/*
 * Keeps no state; performing it only calls GameCanvas.clean.
 */
package game3;

final class CleanCanvasAction implements Action {
	@Override
	public final void perform() {
		GameCanvas.clean();
	}
}
