/*
 * Callback that resets the main menu layout when the current screen is active, then clears
 * inputSystem.
 */
package game1;

final class CancelAction implements Callback {

    @Override
    public final void execute() {
        if (GameCanvas.cScreen.active) {
            MainMenu.instance.resetLayout();
        }
        GameCanvas.inputSystem = null;
    }
}
