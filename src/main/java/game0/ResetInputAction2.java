/*
 * Makes GameCanvas.fromInput the active GameCanvas.inputSystem when performed.
 */
package game0;

final class ResetInputAction2 implements Action {

    @Override
    public final void perform() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
