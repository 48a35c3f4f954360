/*
 * Action with no state whose perform only calls the static GameCanvas.clean.
 */
package game3;

final class CancelMailInputAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
