/*
 * Makes the shared text input form the active input system again.
 */
package game2;

final class RestoreInputAction
implements Command {
    RestoreInputAction() {
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
