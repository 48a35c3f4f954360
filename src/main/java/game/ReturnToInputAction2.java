/*
 * Makes GameCanvas.fromInput the active input system again when it runs.
 */
package game;

final class ReturnToInputAction2 implements Action {
    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
