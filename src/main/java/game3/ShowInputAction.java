package game3;

final class ShowInputAction
        implements Action {

    @Override
    public final void perform() {
        // Makes inputForm the active input system without changing its contents.
        GameCanvas.inputSystem = GameCanvas.inputForm;
    }
}
