/*
 * Resets GameScreen first, then clears the canvas.
 */
package game2;

final class ResetClearAction implements Command {
    @Override
	public final void run() {
        GameScreen.reset();
        GameCanvas.clean();
    }
}
