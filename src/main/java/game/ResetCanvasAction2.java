/*
 * Action that only clears the canvas through GameCanvas.clean when run.
 */
package game;

final class ResetCanvasAction2 implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
