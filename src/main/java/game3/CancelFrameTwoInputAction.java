/*
 * Calls GameCanvas.clean when performed, and does nothing else.
 */
package game3;

final class CancelFrameTwoInputAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
