package game3;

final class ShowInputAction
        implements Action {

    @Override
    public final void perform() {
        // Makes fromInput the active input system without changing its contents.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
