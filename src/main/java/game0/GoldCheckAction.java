package game0;

import java.util.Vector;

/**
 * Drives a two-step purchase in ShopScreen2. The first perform on an unlocked item owned fewer
 * than 99 times sets the shop's buying flag and a capped quantity. A later perform while buying
 * places the order. Items with id 36 or 37 also raise a confirmation dialog while not yet buying.
 */
final class GoldCheckAction implements Action {
    final ShopScreen2 owner;

    GoldCheckAction(final ShopScreen2 owner) {
        this.owner = owner;
    }

    @Override public final void perform() {
        // The confirmation is shown without returning, so the rest of this same call still runs.
        if (!this.owner.buying && (ShopScreen2.currentItem().id == 36 || ShopScreen2.currentItem().id == 37)) {
            GameCanvas.showConfirm(Strings.confirmItemText(), new ResumeAction(this), new ShopDeclineAction(this));
        }
        if (!this.owner.buying && !this.owner.buying && !ShopScreen2.currentItem().locked) {
            ShopScreen2.currentItem();
            if (ShopScreen2.currentItem().count < 99) {
                this.owner.buying = true;
                // The quantity is capped so the owned count never exceeds 99
                if (99 - ShopScreen2.currentItem().count < ShopScreen2.currentItem().packSize) {
                    // With 95 owned and a pack size of 10, 99 - 95 = 4 is below 10, so the
                    // quantity becomes 4.
                    ShopScreen2.quantity = 99 - ShopScreen2.currentItem().count;
                }
                else {
                    ShopScreen2.quantity = ShopScreen2.currentItem().packSize;
                }
            }
            else {
                GameCanvas.sendDialog(Strings.quantityLimitText());
            }
        }
        else if (this.owner.buying) {
            // A price of -1 means that payment kind is unavailable. When both prices exist, a
            // two-entry popup lets the player choose. Otherwise the one available price decides
            // the order: type 0 for firstPrice, type 1 for secondPrice.
            if (ShopScreen2.currentItem().firstPrice != -1 && ShopScreen2.currentItem().secondPrice != -1) {
                final Vector options = new Vector();
                options.addElement(new MenuItem(Strings.firstPayOptionText(), new PurchaseAction2(this)));
                options.addElement(new MenuItem(Strings.secondPayOptionText(), new BuyItemAction(this)));
                GameCanvas.popupMenu.show(options, 2);
            }
            else if (ShopScreen2.currentItem().firstPrice != -1) {
                this.owner.buy((byte)0, ShopScreen2.currentItem().id, (byte)ShopScreen2.quantity);
            }
            else if (ShopScreen2.currentItem().secondPrice != -1) {
                this.owner.buy((byte)1, ShopScreen2.currentItem().id, (byte)ShopScreen2.quantity);
            }
        }
    }
}
