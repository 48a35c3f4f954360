/*
 * Resets the given main menu screen's layout first, then calls GameCanvas.clean, in that order.
 */
package game;

final class ClearAndResetAction implements Action {
    private MainMenuScreen screen;

    ClearAndResetAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.resetLayout();
        GameCanvas.clean();
    }
}
