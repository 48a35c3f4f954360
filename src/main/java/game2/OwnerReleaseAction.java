/*
 * Opens the details of the held unit list screen through UnitListScreen.openDetails when run.
 */
package game2;

final class OwnerReleaseAction implements Command {

    private UnitListScreen screen;

    OwnerReleaseAction(UnitListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        UnitListScreen.openDetails(this.screen);
    }
}
