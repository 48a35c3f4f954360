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
        // Sets the wheel's value back to its smallValue.
        screen.value = screen.smallValue;

    }
}
