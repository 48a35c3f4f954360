/*
 * Callback that asks Game to switch to screen 6.
 */
package game4;

final class ShowMainMenuAction implements Callback {
    @Override
    public final void run() {
        Game.getInstance().switchScreen(6);
    }
}
