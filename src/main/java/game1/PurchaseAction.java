/*
 * Sends a purchase of ShopScreen2's selected item through the owner's target; the amount is
 * narrowed to a byte, so only values up to 127 pass unchanged.
 */
package game1;

final class PurchaseAction implements Callback {

    private StartBattleAction owner;

    PurchaseAction(StartBattleAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.target.sendPurchase( (byte)0,ShopScreen2.selectedItem().id,(byte)ShopScreen2.amount);
    }
}
