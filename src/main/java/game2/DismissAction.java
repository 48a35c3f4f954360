/*
 * Command that calls goBack on the PlayerSelectScreen it was built with.
 */
package game2;

final class DismissAction implements Command {

    private PlayerSelectScreen screen;

    DismissAction(final PlayerSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.goBack();
    }
}
