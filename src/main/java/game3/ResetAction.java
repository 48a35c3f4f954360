/*
 * Resets the given bet state, then clears the canvas through GameCanvas.clean.
 */
package game3;

final class ResetAction implements Action {
    private BetState screen;

    ResetAction(BetState screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        screen.reset();
        GameCanvas.clean();
    }
}
