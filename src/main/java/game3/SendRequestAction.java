package game3;

final class SendRequestAction
        implements Action {

    SendRequestAction(OwnerActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Sends the current server's id and the selected index, narrowed to a byte.
        this.owner.owner.submit((byte) 0, ServerSettings.selected().type, (byte) ServerSettings.amount);
    }

    private OwnerActionListener owner;
}
