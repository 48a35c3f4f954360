/*
 * Buys the shop's selected item through the shop screen held by the owning action, passing its
 * type and the current quantity.
 */
package game1;

final class BuyItemAction3
implements Callback {
    private StartBattleAction owner;

    BuyItemAction3(StartBattleAction startBattleAction) {
        this.owner = startBattleAction;
    }

    @Override
    public final void execute() {
        this.owner.owner.purchase((byte)1, ShopScreen2.selectedItem().type, (byte)ShopScreen2.amount);
    }
}
