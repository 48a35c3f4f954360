/*
 * Action whose only effect is calling GameCanvas.clean().
 */
package game0;

final class ClearScreenCommand2 implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
