package game1;

final class SendItemAction2
implements Callback {
    private final int itemId;

    SendItemAction2(int n) {
        this.itemId = n;
    }

    @Override
    public final void execute() {
        // Always sends mode 1 with the id captured when the action was built.
        NetworkClient.getInstance().sendItemUse((byte)1, this.itemId);
    }
}
