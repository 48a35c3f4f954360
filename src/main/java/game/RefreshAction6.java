/*
 * Calls onSelect on the ItemListScreen4 it was built with.
 */
package game;

final class RefreshAction6 implements Action {
    private ItemListScreen4 owner;

    RefreshAction6(ItemListScreen4 screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.onSelect();
    }
}
