/*
 * Returns to the main menu by calling onEnter on the shared MainMenuScreen instance.
 */
package game;

final class BackToMenuAction implements Action {
    @Override
    public final void run() {
        MainMenuScreen.instance.onEnter();
    }
}
