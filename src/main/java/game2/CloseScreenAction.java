/*
 * Clears the active overlay screen and re-enters the game menu.
 */
package game2;

final class CloseScreenAction
implements Command {
    @Override
    public final void run() {
        GameCanvas.cScreen = null;
        GameMenu.instance.onEnter();
    }
}
