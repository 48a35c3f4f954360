package game3;

final class ClearScreenAction4 implements Action {
    @Override
    public final void perform() {
        // Closes the current dialog or input through GameCanvas.clean.
        GameCanvas.clean();
    }
}
