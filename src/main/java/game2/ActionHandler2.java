/*
 * Command that puts the unit list screen into its waiting state and marks its intro as no longer
 * active.
 */
package game2;

final class ActionHandler2
implements Command {
    private UnitListScreen screen;

    ActionHandler2(UnitListScreen unitListScreen) {
        this.screen = unitListScreen;
    }

    @Override
    public final void run() {
        UnitListScreen.showWaiting();
        UnitListScreen.introActive = false;
    }
}
