/*
 * Asks the GameClient singleton to open screen 4 when run.
 */
package game;

final class OpenMenuAction2 implements Action {
    @Override
    public final void run() {
        GameClient.getInstance().openScreen(4);
    }
}
