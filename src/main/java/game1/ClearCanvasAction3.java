/*
 * Callback whose only effect is to call GameCanvas.clean when run.
 */
package game1;

final class ClearCanvasAction3
implements Callback {
    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
