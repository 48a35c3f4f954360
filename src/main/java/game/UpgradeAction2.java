/*
 * Main shop action with two stages keyed on shop.buyMode. The first press on an available item
 * enters buy mode with a quantity, and the next press buys. Items 36 and 37 also raise a warning
 * dialog with confirm and cancel actions on that first press.
 */
package game;

import java.util.Vector;

final class UpgradeAction2 implements Action {
    final ShopScreen shop;

    UpgradeAction2(ShopScreen shop2) {
        this.shop = shop2;
    }

    @Override
    public final void run() {
        if (!shop.buyMode && (ShopScreen.selectedItem().id == 36 || ShopScreen.selectedItem().id == 37)) {
            GameCanvas.showConfirm(Strings.specialItemWarning(), new ConfirmBuyAction(this), new CancelBuyAction(this));
        }
        if (shop.buyMode) {
            // A price of -1 means that payment is not offered. With both prices a popup offers the
            // choice, with one the purchase goes straight out, and with neither nothing happens.
            if (ShopScreen.selectedItem().firstPrice != -1 && ShopScreen.selectedItem().secondPrice != -1) {
                Vector vector = new Vector<>();
                vector.addElement(new MenuItem2(Strings.firstPayOption(), new SendQueryAction(this)));
                vector.addElement(new MenuItem2(Strings.secondPayOption(), new BuyAction2(this)));
                GameCanvas.menuPopup.show(vector, 2);
            } else if (ShopScreen.selectedItem().firstPrice != -1) {
                shop.buyItem((byte) 0, ShopScreen.selectedItem().id, (byte) ShopScreen.buyQuantity);
            } else if (ShopScreen.selectedItem().secondPrice != -1) {
                shop.buyItem((byte) 1, ShopScreen.selectedItem().id, (byte) ShopScreen.buyQuantity);
            }
        } else if (!shop.buyMode && !ShopScreen.selectedItem().unavailable) {
            ShopScreen.selectedItem();
            // At a count of 99 or more a limit dialog appears instead.
            if (ShopScreen.selectedItem().count < 99) {
                shop.buyMode = true;
                // The quantity is capped so that the stack never exceeds 99
                if (99 - ShopScreen.selectedItem().count < ShopScreen.selectedItem().buyAmount) {
                    // For example, count 95 and buyAmount 10 give a quantity of 4.
                    ShopScreen.buyQuantity = 99 - ShopScreen.selectedItem().count;
                } else {
                    ShopScreen.buyQuantity = ShopScreen.selectedItem().buyAmount;
                }
            } else {
                GameCanvas.sendDialog(Strings.itemLimitText());
            }
        }
    }
}
