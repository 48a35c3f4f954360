/*
 * Sends a query with byte 0, the shop's selected item id and the selected amount narrowed to a
 * byte (300 would become 44), through the owner's owner.
 */
package game;

final class SendQueryAction implements Action {
    private UpgradeAction2 owner;

    SendQueryAction(UpgradeAction2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.sendQuery((byte)0, ShopScreen.selectedItem().id, (byte) ShopScreen.selectedAmount);
    }
}
