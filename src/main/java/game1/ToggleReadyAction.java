/*
 * Marks the inventory's selected item: a stack of more than one opens the amount detail starting
 * at 1 and marks it stacked, while a single item flips its stacked flag.
 */
package game1;

final class ToggleReadyAction implements Action {
    private InventoryScreen owner;

    ToggleReadyAction(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Does nothing while the detail view is open or the inventory is empty.
        if (!this.owner.detailOpen && this.owner.items.size() != 0) {
            ItemStats item = this.owner.getSelectedItem();
            if (item != null) {
                if (item.stackCount > 1L) {
                    item.maxStack = 1L;
                    this.owner.detailOpen = true;
                    this.owner.pendingAmount = 1L;
                    item.stacked = true;
                } else {
                    item.maxStack = 1L;
                    item.stacked = !item.stacked;
                }
            }

        }
    }
}
