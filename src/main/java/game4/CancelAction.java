/*
 * Clears the active input, resets the menu if the current screen is visible, then runs the wrapped
 * callback.
 */
package game4;

final class CancelAction implements Callback {
    private final Callback delegate;

    CancelAction(Callback callback) {
        this.delegate = callback;
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.visible) {
            GameMenu.instance.resetState();
        }

        this.delegate.run();
    }
}
