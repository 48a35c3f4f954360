package game1;

final class ResetPlayerAction
implements Callback {
    private ItemListScreen owner;

    ResetPlayerAction(ItemListScreen itemListScreen) {
        this.owner = itemListScreen;
    }

    @Override
    public final void execute() {
        // Shows the waiting indicator, then clears the pending flag.
        ItemListScreen.showWaiting();
        ItemListScreen.pending = false;
    }
}
