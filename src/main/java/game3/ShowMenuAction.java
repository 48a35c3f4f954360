package game3;

/**
 * Back key of ItemDetailScreen: returns to the main menu it was opened from.
 */
final class ShowMenuAction implements Action {
    private ItemDetailScreen screen;

    ShowMenuAction(ItemDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        MainController.instance.show();
    }
}
