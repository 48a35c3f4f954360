/*
 * Callback that makes the shared text-input form the active input system again.
 */
package game4;

final class RestoreInputAction implements Callback {
    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
