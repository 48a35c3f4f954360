/*
 * Makes fromInput the active input system again after an error dialog.
 */
package game;

final class ReturnToInputAction implements Action {
    ReturnToInputAction() {
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
