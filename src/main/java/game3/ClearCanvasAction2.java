/*
 * Action that clears the game canvas by calling GameCanvas.clean when performed.
 */
package game3;

final class ClearCanvasAction2 implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
