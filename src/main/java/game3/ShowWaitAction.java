package game3;

/**
 * Center button of ItemListScreen2. It disconnects first, then shows the waiting dialog.
 */
final class ShowWaitAction implements Action {
    private ItemListScreen2 screen;
    
    ShowWaitAction(final ItemListScreen2 screen) {
        this.screen = screen;
    }
    
    @Override
    public final void perform() {
        ItemListScreen2.showWaiting();
    }
}
