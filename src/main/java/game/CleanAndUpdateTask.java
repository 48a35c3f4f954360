/*
 * Clears the canvas, then opens the main menu when there is no item list, or re-enters the current
 * item list screen otherwise.
 */
package game;

final class CleanAndUpdateTask implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
        if (ItemListScreen.items == null) {
            MainMenuScreen.instance.onEnter();
        } else {
            ItemListScreen.current.enter();
        }
    }
}
