/*
 * Switches an ItemMenu into select mode. It sets quantity to 1, clears the quantity and mark of
 * every visible item, removes the left soft key, and makes one of three commands given at
 * construction the centre key. The choice depends on the selected item's prices: priceXu and
 * priceLuong both set picks the first, only priceXu set picks the second, and anything else picks
 * the third.
 */
package game3;

final class ItemSelectAction implements Action {
    private ItemMenu menu;
    private final MenuItem slot1Command;
    private final MenuItem slot2Command;
    private final MenuItem slot3Command;

    ItemSelectAction(ItemMenu menu, MenuItem slot1Command, MenuItem slot2Command, MenuItem slot3Command) {
        this.menu = menu;
        this.slot1Command = slot1Command;
        this.slot2Command = slot2Command;
        this.slot3Command = slot3Command;
    }

    @Override
    public final void perform() {
        this.menu.inSelectMode = true;
        this.menu.quantity = 1;
        for (int n = 0; n < this.menu.visibleItems.size(); ++n) {
            ((GearItem)this.menu.visibleItems.elementAt(n)).quantity = 0L;
            ((GearItem)this.menu.visibleItems.elementAt(n)).ready = false;
        }
        ItemMenu menu = this.menu;
        GearItem selected = menu.selectedItem;
        // For example, priceXu 50 with priceLuong -1 picks the second command, and priceXu -1
        // always falls to the third.
        if (selected.priceXu != -1 && selected.priceLuong != -1) {
            menu.centerCommand = this.slot1Command;
        } else if (selected.priceLuong == -1 && selected.priceXu != -1) {
            menu.centerCommand = this.slot2Command;
        } else {
            menu.centerCommand = this.slot3Command;
        }
        // With no left key, only the centre and right keys act while selecting.
        menu.leftCommand = null;
    }
}
