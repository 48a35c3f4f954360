package game4;

final class ClearScreenAction3 implements Action {

    ClearScreenAction3() {
    }

    @Override
	public final void perform() {
        // Runs GameCanvas.clean and nothing else.
        GameCanvas.clean();
    }
}
