/*
 * Marks the owner's selected item as chosen, ignoring calls while the owner is confirming or its
 * list is empty.
 */
package game0;

final class ToggleReadyAction implements Action {

    private EquipListScreen owner;

    ToggleReadyAction(EquipListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (!this.owner.inConfirm && this.owner.items.size() != 0) {
            Equipment2 item = this.owner.getSelectedItem();
            if (item != null) {
                boolean selected = true;
                // A stack of more than one starts the owner's amount confirmation at 1 and stays
                // selected; a single item toggles its selected flag instead.
                if (item.count > 1L) {
                    item.stack = 1L;
                    this.owner.inConfirm = true;
                    this.owner.amount = 1L;
                } else {
                    item.stack = 1L;
                    if (item.selected) {
                        selected = false;
                    }
                }

                item.selected = selected;
            }

        }
    }
}
