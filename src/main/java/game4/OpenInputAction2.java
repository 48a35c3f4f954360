package game4;

final class OpenInputAction2 implements Action {

	OpenInputAction2() {
	}
 
    @Override
    public final void perform() {
        // Shows the input box and makes it the active input system.
        GameCanvas.fromInput.show(Strings.inputTitle(), new SubmitInputAction(), new CloseInputAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
