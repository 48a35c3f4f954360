/*
 * Action that only clears the canvas through GameCanvas.clean when run.
 */
package game;

final class ClearCanvasAction2 implements Action {
    ClearCanvasAction2() {
    }

    @Override // game.Action
    public void run() {
        GameCanvas.clean();
    }
}
