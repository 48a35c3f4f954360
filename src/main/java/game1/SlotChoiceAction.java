/*
 * Starts quantity picking on ItemMenu: sets quantity to 1, unmarks every item and zeroes its
 * maxStack, then hides the center soft key.
 */
package game1;

final class SlotChoiceAction implements Callback {
    private ItemMenu owner;
    private final MenuItem primary;
    private final MenuItem secondary;
    private final MenuItem fallback;

    SlotChoiceAction(ItemMenu owner, MenuItem primary, MenuItem secondary, MenuItem fallback) {
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
        this.fallback = fallback;
    }

    @Override
    public final void execute() {
        owner.quantityMode = true;
        owner.quantity = 1;

        for (int i = 0; i < this.owner.items.size(); ++i) {
            ((ItemStats) this.owner.items.elementAt(i)).maxStack = 0L;
            ((ItemStats) this.owner.items.elementAt(i)).stacked = false;
        }

        // The owner's selectedStats decides the right soft key: quantity and maxMp both other than
        // -1 give primary, only maxMp gives secondary, and anything else gives fallback.
        if (this.owner.selectedStats.maxMp != -1 && this.owner.selectedStats.quantity != -1) {
            this.owner.rightSoftKey = this.primary;
        } else if (this.owner.selectedStats.quantity == -1 && this.owner.selectedStats.maxMp != -1) {
            this.owner.rightSoftKey = this.secondary;
        } else {
            this.owner.rightSoftKey = this.fallback;
        }

        this.owner.centerSoftKey = null;
    }
}
