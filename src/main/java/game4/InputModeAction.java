package game4;

final class InputModeAction implements Callback {
    @Override
    public final void run() {
        // Opens the shared input form, then routes input to it.
        GameCanvas.fromInput.open(Strings.getInputModeLabel(), new NameSubmitAction(), new CleanAction(), 3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }

    InputModeAction() {
    }
}
