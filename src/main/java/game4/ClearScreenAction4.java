/*
 * Callback that drops the current overlay screen and re-shows the game menu.
 */
package game4;

final class ClearScreenAction4 implements Callback {
    @Override
    public final void run() {
        GameCanvas.cScreen = null;
        GameMenu.instance.onShow();
    }
}
