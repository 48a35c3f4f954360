/*
 * Action whose only effect is GameCanvas.clean().
 */
package game0;

final class CleanCanvasTask implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
