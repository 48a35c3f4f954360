/*
 * Command that calls GameCanvas.clean() when run.
 */
package game2;

final class ClearCanvasAction3 implements Command {

	public final void run() {
		GameCanvas.clean();
	}
}
