package game3;

final class SendRequestAction
        implements Action {

    SendRequestAction(OwnerActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Buys amount (narrowed to a byte) of the selected item's type, paid in currency 0.
        this.owner.owner.submit((byte) 0, ItemShopScreen.selected().type, (byte) ItemShopScreen.amount);
    }

    private OwnerActionListener owner;
}
