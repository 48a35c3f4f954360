package game3;

final class OpenAboutInputAction implements Action {
    @Override
    public final void perform() {
        // Opens the input with submit and cancel actions, then makes it the active input system.
        GameCanvas.inputForm.open(Strings.inputTitle(), new SendNumberAction(), new InputCancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.inputForm;
    }
}
