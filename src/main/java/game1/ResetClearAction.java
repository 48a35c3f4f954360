/*
 * Cancel branch of InputAction's confirmation: it resets the main menu that owns that InputAction,
 * then clears the canvas.
 */
package game1;

final class ResetClearAction
implements Callback {
    private InputAction owner;

    ResetClearAction(InputAction inputAction) {
        this.owner = inputAction;
    }

    @Override
    public final void execute() {
        this.owner.owner.reset();
        GameCanvas.clean();
    }
}
