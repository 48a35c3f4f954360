/*
 * Callback that buys the shop's selected item type in the current buy count, reaching the shop
 * through its owner's owner.
 */
package game4;

final class BuyItemAction implements Callback {
    private LoanAction owner;

    @Override
    public final void run() {
        owner.owner.buy((byte) 1, ShopScreen2.getSelected().type, (byte) ShopScreen2.buyCount);
    }

    BuyItemAction(LoanAction _owner) {
        this.owner = _owner;
    }
}
