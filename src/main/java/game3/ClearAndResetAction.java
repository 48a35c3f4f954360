/*
 * Ends the current match through GameScreen.finishMatch, then cleans GameCanvas.
 */
package game3;

final class ClearAndResetAction implements Action {
    ClearAndResetAction() {}
    @Override
    public final void perform() {
        GameScreen.finishMatch();
        GameCanvas.clean();
    }
}
