/*
 * Calls onEnter on MainMenuScreen.instance, which must already be set.
 */
package game;

final class RunAction implements Action {
    @Override
    public final void run() {
        MainMenuScreen.instance.onEnter();
    }
}
