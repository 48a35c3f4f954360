/*
 * Command that asks the server to use the stored item id, passing 1 as the first argument.
 */
package game2;

final class SendItemAction2
implements Command {
    private final int itemId;

    SendItemAction2(int n) {
        this.itemId = n;
    }

    @Override
    public final void run() {
        GameClient.getInstance().useItem((byte)1, this.itemId);
    }
}
