/*
 * Copies the wheel screen's smallValue into its result, reaching the screen through the held
 * ScreenHolder.
 */
package game3;

final class ResetSelectionAction
        implements Action {

    private ScreenHolder owner;

    ResetSelectionAction(ScreenHolder screen) {
        owner = screen;
    }

    @Override
    public final void perform() {
        WheelScreen screen = owner.screen;
        // The next spin stakes smallValue.
        screen.result = screen.smallValue;

    }
}
