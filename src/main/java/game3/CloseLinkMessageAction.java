/*
 * Action that only calls GameCanvas.clean().
 */
package game3;

final class CloseLinkMessageAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
