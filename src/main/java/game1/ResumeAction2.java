/*
 * Callback that, for a locked SlotGridScreen, goes back to the grid's stored screen, or to
 * ListScreen.instance when that is null; an unlocked grid instead sends command -2 through
 * NetworkClient.
 */
package game1;

final class ResumeAction2 implements Callback {
    private SlotGridScreen target;


    ResumeAction2(SlotGridScreen target) {
        this.target = target;
    }


    @Override
    public final void execute() {
        SlotGridScreen grid = this.target;
        if (grid.locked) {
            BaseScreen2 previous = grid.screen;
            if (previous != null) {
                previous.show();
            } else {
                ListScreen.instance.show();
            }
        } else {
            NetworkClient.getInstance().sendCommand((byte) -2);
        }

    }
}
