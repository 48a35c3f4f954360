/*
 * Sends item action 1 for the item selected in owner.owner, with the item id narrowed to a byte.
 */
package game3;

final class SelectAction implements Action {
    private MenuOpenAction owner;

    SelectAction(MenuOpenAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        byte itemId = (byte) owner.owner.getSelectedItem().itemId;
        NetworkClient.getInstance().requestItemAction(itemId, (byte) 1, (byte) -1);
    }
}
