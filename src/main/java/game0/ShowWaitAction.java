/*
 * Re-requests the item list and shows a waiting dialog through ItemListScreen.showLoading.
 */
package game0;

final class ShowWaitAction implements Action {
    private ItemListScreen screen;
    ShowWaitAction(ItemListScreen screen) { this.screen = screen; }
    @Override
    public final void perform() { ItemListScreen.showLoading(); }
}
