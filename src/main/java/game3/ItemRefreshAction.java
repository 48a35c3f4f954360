package game3;

/**
 * Centre key of ItemListScreen: shows the wait dialog and stops the list animation.
 */
final class ItemRefreshAction implements Action {
    private ItemListScreen owner;

    ItemRefreshAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        ItemListScreen.showWaitDialog();
        ItemListScreen.animating = false;
    }
}
