package game3;

final class GiftContinueAction
        implements Action {

    GiftContinueAction(ListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        // Locked screens reopen returnScreen, or RoomListScreen.instance when it is null;
        // otherwise the list is requested again.
        if (this.screen.locked) {
            if (this.screen.returnScreen != null) {
                this.screen.returnScreen.show();
            } else {
                RoomListScreen.instance.show();
            }
        } else {
            NetworkClient.getInstance().sendCommand((byte) -2);
        }
    }

    private ListScreen screen;
}
