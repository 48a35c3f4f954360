/*
 * Sends every equip-screen item marked exactCount to the game as one batch and clears the marks. A
 * first pass counts the marked items into selectedCount to size the id and amount arrays; a second
 * fills them, taking the id from bonus for useIcon items and from level otherwise.
 */
package game4;

final class FlushPendingAction implements Callback {
    private EquipScreen owner;

    FlushPendingAction(EquipScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // An empty list sends nothing.
        if (this.owner.items.size() != 0) {
            this.owner.anyUseIcon = false;

            // The count adds onto selectedCount, so it relies on the value being 0 on entry, which
            // the reset after sending keeps.
            for(int i = 0; i < this.owner.items.size(); ++i) {
                if (((ItemData2)this.owner.items.elementAt(i)).exactCount) {
                    this.owner.selectedCount++;
                }
            }

            int[] ids = new int[this.owner.selectedCount];
            int[] amounts = new int[this.owner.selectedCount];
            int filled = 0;

            for(int i = 0; i < this.owner.items.size(); ++i) {
                ItemData2 item = (ItemData2)this.owner.items.elementAt(i);
                if (item.exactCount) {
                    if (item.useIcon) {
                        this.owner.anyUseIcon = true;
                        ids[filled] = (int)item.bonus;
                    } else {
                        ids[filled] = item.level;
                    }

                    // Math.toIntExact throws ArithmeticException if maxStack is outside the int
                    // range.
                    amounts[filled] = Math.toIntExact(item.maxStack);
                    ++filled;
                    // Clearing the mark keeps the item out of the next batch.
                    item.exactCount = false;
                }
            }

            // Any icon item sends the whole batch with its amounts; otherwise one useItems sends
            // the whole id array.
            if (this.owner.anyUseIcon) {
                Game.getInstance().sendItems((byte)0, (byte)this.owner.selectedCount, ids, amounts);
            } else {
                Game.getInstance().useItems((byte)1, ids, (short)-1, (byte)-1);
            }

            this.owner.selectedCount = 0;
        }

    }
}
