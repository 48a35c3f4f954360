/*
 * Callback that gives key input back to the shared input field.
 */
package game1;

final class ShowInputAction2
implements Callback {
    @Override
    public final void execute() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
