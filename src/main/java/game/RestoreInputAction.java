/*
 * Makes the shared fromInput box the active input system again.
 */
package game;

final class RestoreInputAction implements Action {
    RestoreInputAction() {
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
