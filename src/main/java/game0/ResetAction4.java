package game0;

/**
 * Submits the current turn through GameWorldScreen, then clears the canvas.
 */
final class ResetAction4 implements Action {
    @Override public final void perform() {
        GameWorldScreen.submitTurn();
        GameCanvas.clean();
    }
}
