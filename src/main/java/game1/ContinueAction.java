/*
 * Callback that clears the canvas and then clears the owning inventory screen's selection.
 */
package game1;

final class ContinueAction implements Callback {
    private InventoryScreen owner;


    ContinueAction(InventoryScreen owner) {
        this.owner = owner;
    }


    @Override
    public final void execute() {
        GameCanvas.clean();
        this.owner.clearSelection();
    }
}
