/*
 * Asks the GameClient singleton to open screen 8 when run.
 */
package game;

final class ShowScreenAction implements Action {
    @Override
    public final void run() {
        GameClient.getInstance().openScreen(8);
    }
}
