/*
 * An Action whose only effect is to call GameCanvas.clean() when performed.
 */
package game3;

final class ClearCanvasTask implements Action {

    ClearCanvasTask() {
    }

    @Override
    public void perform() {
        GameCanvas.clean();
    }
}
