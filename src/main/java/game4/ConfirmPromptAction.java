/*
 * Callback that asks a yes/no question built from the sell prefix, the owner item's price and the
 * currency unit, passing a RemoveItemAction2 built around itself as the reply handler.
 */
package game4;

final class ConfirmPromptAction implements Callback {

    final ShopItemScreen owner;

    @Override
    public final void run() {
        GameCanvas.sendYesNo(Strings.getSellPrefix() + this.owner.item.price + Strings.getCurrencyUnit(), new RemoveItemAction2(this));
    }

    ConfirmPromptAction(ShopItemScreen _owner) {
        this.owner = _owner;
    }
}
