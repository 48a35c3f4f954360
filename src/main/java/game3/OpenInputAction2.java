package game3;

final class OpenInputAction2 implements Action {
    @Override
    public final void perform() {
        // Opens the input with submit and cancel actions, then makes it the active input system.
        GameCanvas.fromInput.open(Strings.inputTitle(), new ShowPinAction2(), new InputCancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
