package game;

/**
 * Back step for an item menu: outside quantity mode it marks the menu for closing; inside it
 * leaves quantity mode, zeroes the selected item's quantity and restores the action button.
 */
final class ToggleFlagAction2 implements Action {
    private ItemMenu owner;

    ToggleFlagAction2(ItemMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!this.owner.quantityMode) {
            this.owner.pendingClose = true;
        } else {
            this.owner.quantityMode = false;
            this.owner.getSelectedItem().quantity = 0L;
            this.owner.selectedAction = this.owner.actionButton;
        }

    }
}
