/*
 * Action that only clears the canvas through GameCanvas.clean when run.
 */
package game;

final class ClearScreenAction5 implements Action {
    ClearScreenAction5() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
