/*
 * Callback that calls GameCanvas.clean() and then sets the owning inventory screen's cursor back
 * to 0.
 */
package game1;

final class ResetCounterAction implements Callback {

    private InventoryScreen owner;

    ResetCounterAction(InventoryScreen f) {
        owner = f;
    }

    @Override
    public final void execute() {
        GameCanvas.clean();
        owner.cursor = 0;
    }
}
