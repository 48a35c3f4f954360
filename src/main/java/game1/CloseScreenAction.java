/*
 * Callback that closes its stored GameState and then deactivates the shared list menu.
 */
package game1;

final class CloseScreenAction implements Callback {

    private GameState g;

    CloseScreenAction(GameState g) {
        this.g = g;
    }

    @Override
    public final void execute() {
        g.close();
        GameCanvas.listMenu.active = false;
    }
}
