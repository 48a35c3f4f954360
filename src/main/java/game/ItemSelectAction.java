/*
 * Uses the owner's selected entry: passes its DataBundle timeout and the selected index, both cut
 * to bytes, with the constant 2 to useItem.
 */
package game;

final class ItemSelectAction implements Action {
    private ItemList owner;

    ItemSelectAction(ItemList owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DataBundle item = ((DataBundle) owner.entries.elementAt(owner.selectedIndex));
        GameController.getController().useItem((byte)item.timeout, (byte)2, (byte)owner.selectedIndex);
    }
}
