/*
 * Command whose whole effect is one call to GameCanvas.clean.
 */
package game2;

final class ClearCanvasAction implements Command {
    @Override
	public final void run() {
        GameCanvas.clean();
    }
}
