/*
 * Clears the game canvas through GameCanvas.clean and does nothing else.
 */
package game;

final class CleanTask implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
