/*
 * Handles the shop's confirm key in two phases keyed on owner.buying. A first press checks the
 * lock and the 99-count cap, picks ShopScreen2.quantity and sets buying. A later press buys,
 * sells, or offers both through the option menu, passing the quantity to owner.buy.
 */
package game4;

import java.util.Vector;

final class LoanAction implements Callback {

    final ShopScreen2 owner;

    LoanAction(ShopScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Items with id 36 or 37 also get a confirm dialog, and the code below still runs after it
        // is shown.
        if (!this.owner.buying && (ShopScreen2.getSelected().id == 36 || ShopScreen2.getSelected().id == 37)) {
            GameCanvas.showConfirm(Strings.itemConfirmText(), new CloseAction2(this), new CancelAction(this));
        }
        if (!this.owner.buying) {
            if (!this.owner.buying && !ShopScreen2.getSelected().locked) {
                ShopScreen2.getSelected();
                // Quantity is the item's price field capped by the room left below 99: count 95,
                // price 10 gives 4; count 50, price 10 gives 10.
                if (ShopScreen2.getSelected().count < 99) {
                    this.owner.buying = true;
                    if (99 - ShopScreen2.getSelected().count < ShopScreen2.getSelected().price) {
                        ShopScreen2.quantity = 99 - ShopScreen2.getSelected().count;
                    } else {
                        ShopScreen2.quantity = ShopScreen2.getSelected().price;
                    }
                } else {
                    GameCanvas.sendDialog(Strings.itemLimitText());
                }
            }
            return;
        }
        // Items that can be both bought and sold get a choice menu instead of acting directly.
        if (ShopScreen2.getSelected().buyIndex != -1 && ShopScreen2.getSelected().sellIndex != -1) {
            Vector<MenuItem> options = new Vector<MenuItem>();
            options.addElement(new MenuItem(Strings.buyLabel(), new SendRequestAction2(this)));
            options.addElement(new MenuItem(Strings.sellLabel(), new BuyItemAction(this)));
            GameCanvas.optionMenu.open(options, 2);
            return;
        }
        // Mode byte 0 buys and 1 sells; the quantity is cast to a byte.
        if (ShopScreen2.getSelected().buyIndex != -1) {
            this.owner.buy((byte) 0, ShopScreen2.getSelected().id, (byte) ShopScreen2.quantity);
        } else if (ShopScreen2.getSelected().sellIndex != -1) {
            this.owner.buy((byte) 1, ShopScreen2.getSelected().id, (byte) ShopScreen2.quantity);
        }
    }

}
