/*
 * Confirm-key callback for the shop, working in two phases. Outside buy mode it checks the
 * selected item (ids 36 and 37 also raise a confirmation), and if the item is not locked and its
 * count is under 99 it enters buy mode with a starting quantity in ShopScreen2.remaining. In buy
 * mode it buys through the item's source slot or target slot, or offers a buy-one/buy-all menu
 * when both are set.
 */
package game1;

import java.util.Vector;

final class StartBattleAction
implements Callback {
    final ShopScreen2 owner;

    StartBattleAction(ShopScreen2 shopScreen2) {
        this.owner = shopScreen2;
    }

    @Override
    public final void execute() {
        if (!this.owner.buyMode && (ShopScreen2.selectedItem().id == 36 || ShopScreen2.selectedItem().id == 37)) {
            GameCanvas.showConfirm(Strings.confirmText(), new CloseAndNotifyAction(this), new ResetFlagTask(this));
        }
        boolean buying = this.owner.buyMode;
        if (!buying) {
            if (!buying && !ShopScreen2.selectedItem().locked) {
                ShopScreen2.selectedItem();
                if (ShopScreen2.selectedItem().count < 99) {
                    this.owner.buyMode = true;
                    // never let the stack go past 99
                    if (99 - ShopScreen2.selectedItem().count < ShopScreen2.selectedItem().price) {
                        ShopScreen2.remaining = 99 - ShopScreen2.selectedItem().count;
                        return;
                    }
                    ShopScreen2.remaining = ShopScreen2.selectedItem().price;
                    return;
                }
                GameCanvas.sendDialog(Strings.maxCountText());
                return;
            }
        } else {
            // -1 in a slot field means there is no such slot.
            if (ShopScreen2.selectedItem().fromSlot != -1 && ShopScreen2.selectedItem().toSlot != -1) {
                Vector vector = new Vector();
                vector.addElement(new MenuItem(Strings.buyOneText(), new PurchaseAction(this)));
                vector.addElement(new MenuItem(Strings.buyAllText(), new BuyItemAction3(this)));
                GameCanvas.menu.show((Vector)vector, (int)2);
                return;
            }
            if (ShopScreen2.selectedItem().fromSlot != -1) {
                // Purchase type 0 is used for fromSlot and 1 for toSlot; remaining as set above is
                // at most 99, so the byte cast keeps its value.
                this.owner.purchase((byte)0, ShopScreen2.selectedItem().id, (byte)ShopScreen2.remaining);
                return;
            }
            if (ShopScreen2.selectedItem().toSlot != -1) {
                this.owner.purchase((byte)1, ShopScreen2.selectedItem().id, (byte)ShopScreen2.remaining);
            }
        }
    }
}
