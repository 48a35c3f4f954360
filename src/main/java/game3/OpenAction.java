package game3;

/**
 * Use command of ItemDetailScreen: asks yes/no with the item's name, and yes sends the use.
 */
final class OpenAction implements Action {
    final ItemDetailScreen screen;

    OpenAction(ItemDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        GameCanvas.sendYesNo(Strings.confirmPrefix() + this.screen.getSelected().title + Strings.confirmSuffix(), new SendItemAction(this));
    }
}
