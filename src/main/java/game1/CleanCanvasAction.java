/*
 * Callback whose execute clears the game canvas through GameCanvas.clean.
 */
package game1;

final class CleanCanvasAction implements Callback {
    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
