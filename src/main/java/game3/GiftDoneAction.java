package game3;

final class GiftDoneAction implements Action {

    private ListScreen owner;

    GiftDoneAction(final ListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        NetworkClient.getInstance().leave((byte) -2);
        this.owner.leftCommand = null;
        this.owner.centerCommand = null;
    }
}
