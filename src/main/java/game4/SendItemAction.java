/*
 * Callback that sends an item-use request carrying its stored item id.
 */
package game4;

final class SendItemAction implements Callback {
    private final int itemId;

    @Override
    public final void run() {
        Game.getInstance().sendItemUse((byte) 1, this.itemId);
    }
    SendItemAction(int _itemId) {
        this.itemId = _itemId;
    }
}
