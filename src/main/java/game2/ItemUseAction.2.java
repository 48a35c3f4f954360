package game2;

final class ItemUseAction
implements Command {
    private final int itemId;

    ItemUseAction(int n) {
        this.itemId = n;
    }

    @Override
    public final void run() {
        // Sends a use request for the fixed item id, with 1 as the first argument.
        GameClient.getInstance().useItem((byte)1, this.itemId);
    }
}
