/*
 * Callback that shows the item list's wait dialog, then clears the shared animating flag.
 */
package game4;

final class ClearFlagAction2 implements Callback {
    private ItemListScreen item;

    @Override
    public final void run() {
        ItemListScreen.showWaitDialog();
        ItemListScreen.animating = false;
    }

    ClearFlagAction2(ItemListScreen _item) {
        this.item = _item;
    }
}
