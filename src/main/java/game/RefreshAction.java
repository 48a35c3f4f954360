/*
 * Action that calls onEnter on MainMenuScreen.instance when run.
 */
package game;

final class RefreshAction implements Action {
    @Override
    public final void run() {
        MainMenuScreen.instance.onEnter();
    }
}
