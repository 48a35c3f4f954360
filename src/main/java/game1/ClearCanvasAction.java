/*
 * Action whose whole work is calling GameCanvas.clean.
 */
package game1;

final class ClearCanvasAction implements Callback {
	@Override
	public final void execute() {
		GameCanvas.clean();
	}
}
