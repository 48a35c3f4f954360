/*
 * Handles selection for ItemShopScreen in two passes over the selected item. Outside quantityMode,
 * a non-usable item with a count below 99 switches the screen into quantityMode and presets
 * ItemShopScreen.amount. In quantityMode, the purchase is submitted, or a two-entry menu is opened
 * when value and max are both set.
 */
package game3;

import java.util.Vector;

final class OwnerActionListener implements Action {

    final ItemShopScreen owner;

    OwnerActionListener(final ItemShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Items of type 36 or 37 first get a confirm choice, and both of its actions hold this
        // listener.
        if (!this.owner.quantityMode && (ItemShopScreen.selected().type == 36 || ItemShopScreen.selected().type == 37)) {
            GameCanvas.sendChoice(Strings.confirmPrompt(), new ResumeAction(this), new ShopConfirmNoAction(this));
        }
        final boolean quantityMode = this.owner.quantityMode;
        if (quantityMode) {
            // -1 marks an unset value or max. When only one is set, submit gets 0 for value or 1
            // for max. When neither is set, nothing happens.
            if (ItemShopScreen.selected().value == -1 || ItemShopScreen.selected().max == -1) {
                if (ItemShopScreen.selected().value != -1) {
                    this.owner.submit((byte) 0, ItemShopScreen.selected().type, (byte) ItemShopScreen.amount);
                } else if (ItemShopScreen.selected().max != -1) {
                    this.owner.submit((byte) 1, ItemShopScreen.selected().type, (byte) ItemShopScreen.amount);
                }
            } else {
                final Vector vector = new Vector();
                vector.addElement(new MenuItem(Strings.firstChoiceLabel(), new SendRequestAction(this)));
                vector.addElement(new MenuItem(Strings.secondChoiceLabel(), new BuyWithGoldAction(this)));
                GameCanvas.menuList.open(vector, 2);
            }
        } else {
            if (!quantityMode && !ItemShopScreen.selected().usable) {
                ItemShopScreen.selected();
                if (ItemShopScreen.selected().count < 99) {
                    this.owner.quantityMode = true;
                    // the chosen quantity never takes the count above 99
                    if (99 - ItemShopScreen.selected().count < ItemShopScreen.selected().flagBits) {
                        ItemShopScreen.amount = 99 - ItemShopScreen.selected().count;
                    } else {
                        ItemShopScreen.amount = ItemShopScreen.selected().flagBits;
                    }
                } else {
                    GameCanvas.sendDialog(Strings.limitReachedMessage());
                }
            }
        }
    }
}
