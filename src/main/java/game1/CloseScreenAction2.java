/*
 * Drops the current screen and re-enters the main menu in its place.
 */
package game1;

final class CloseScreenAction2
implements Callback {
    @Override
    public final void execute() {
        GameCanvas.cScreen = null;
        MainMenu.instance.onEnter();
    }
}
