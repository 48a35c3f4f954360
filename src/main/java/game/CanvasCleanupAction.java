/*
 * Clears the canvas input system, resets the main menu layout when that screen is active, then
 * runs the wrapped action.
 */
package game;

final class CanvasCleanupAction implements Action {
    private final Action wrapped;
    CanvasCleanupAction(Action wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.active) {
            MainMenuScreen.instance.resetLayout();
        }
        wrapped.run();
    }
}
