/*
 * Finishes the current ImageBank turn, then clears the canvas.
 */
package game;

final class ResetDataAction implements Action {
    @Override
    public final void run() {
        ImageBank.finishTurn();
        GameCanvas.clean();
    }
}
