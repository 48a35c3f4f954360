/*
 * Refreshes the list of the owning level select screen when run.
 */
package game2;

final class UpdateAction implements Action {
    private LevelSelectScreen owner;

    UpdateAction(LevelSelectScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.list.refresh();
    }
}
