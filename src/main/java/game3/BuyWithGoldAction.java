package game3;

/**
 * Second price choice of the shop's buy popup: buys the selected item with price 1.
 */
final class BuyWithGoldAction implements Action {
    private OwnerActionListener owner;

    BuyWithGoldAction(OwnerActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.owner.submit((byte) 1, ItemShopScreen.selected().type, (byte) ItemShopScreen.amount);
    }
}
