/*
 * Clears the canvas, then enters the game menu, or the unit list screen once UnitListScreen.items
 * has been set.
 */
package game2;

final class ClearAndShowAction implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
        if (UnitListScreen.items == null) {
            GameMenu.instance.onEnter();
        } else {
            UnitListScreen.instance.onEnter();
        }
    }
}
