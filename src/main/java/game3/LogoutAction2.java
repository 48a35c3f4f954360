package game3;

final class LogoutAction2 implements Action {

    private ListScreen owner;

    LogoutAction2(final ListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        NetworkClient.getInstance().leave((byte) -2);
        this.owner.leftCommand = null;
        this.owner.centerCommand = null;
    }
}
