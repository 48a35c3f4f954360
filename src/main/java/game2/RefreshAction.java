/*
 * Passes the call on to the held GameState2 panel's refresh when run and does nothing more.
 */
package game2;

final class RefreshAction
        implements Command {

    private GameState2 panel;

    RefreshAction(final GameState2 panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.refresh();
    }
}
