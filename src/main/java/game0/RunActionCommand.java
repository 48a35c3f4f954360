/*
 * Action that calls goBack on the slot selection screen it was built with.
 */
package game0;

final class RunActionCommand implements Action {
    @Override
    public final void perform() {
        this.screen.goBack();
    }

    private SlotSelectScreen screen;

    RunActionCommand(SlotSelectScreen screen) {
        this.screen = screen;
    }
}
