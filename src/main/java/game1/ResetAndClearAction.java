/*
 * Callback that finishes the current GameData turn and then clears the canvas.
 */
package game1;

final class ResetAndClearAction
implements Callback {
    @Override
    public final void execute() {
        GameData.finishTurn();
        GameCanvas.clean();
    }
}
