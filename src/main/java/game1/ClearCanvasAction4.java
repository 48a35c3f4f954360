/*
 * Callback that clears the game canvas through GameCanvas.clean when run.
 */
package game1;

final class ClearCanvasAction4 implements Callback {

    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
