/*
 * Clears the game canvas through GameCanvas.clean() when performed and holds no state.
 */
package game3;

final class ClearCanvasAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
