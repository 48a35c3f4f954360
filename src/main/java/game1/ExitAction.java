/*
 * Callback that clears inputSystem first, then resets the main menu layout if the current screen
 * is active.
 */
package game1;

final class ExitAction implements Callback {

    @Override
    public final void execute() {
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.active) {
            MainMenu.instance.resetLayout();
        }
    }
}
