/*
 * Toggles the selected item on an EquipScreen, but does nothing while a confirmation is pending or
 * the list is empty.
 */
package game;

final class ToggleSelectionAction implements Action {
    private EquipScreen owner;

    ToggleSelectionAction(EquipScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EquipScreen screen = this.owner;
        if (!screen.confirming && this.owner.items.size() != 0) {
            ItemData itemData = this.owner.getSelected();
            if (itemData != null) {
                // A stack larger than one isn't flipped: it is marked equipped, and the screen
                // switches to confirming with amount 1. A single item just flips equipped.
                if (itemData.stackCount > 1) {
                    itemData.maxStack = 1;
                    screen.confirming = true;
                    screen.amount = 1;
                    itemData.equipped = true;
                } else {
                    itemData.maxStack = 1;
                    itemData.equipped = !itemData.equipped;
                }
            }
        }

    }
}
