/*
 * Makes the shared text input form the active input system again.
 */
package game1;

final class RestoreInputAction2 implements Action {
    @Override
    public final void execute() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
