package game3;

/**
 * "Yes" to the server's question of packet -25: sends the request id back with kind 1.
 */
final class ConfirmRequestAction implements Action {
    private final int requestId;

    ConfirmRequestAction(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public final void perform() {
        NetworkClient.getInstance().sendEquip((byte) 1, this.requestId);
    }
}
