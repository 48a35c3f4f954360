package game3;

/**
 * Left command of the room list: asks the server for the boards of the highlighted room.
 */
final class OpenRoomAction implements Action {
    private RoomListScreen screen;

    OpenRoomAction(RoomListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        ListEntry room = (ListEntry) this.screen.items.elementAt(this.screen.selected);
        GameCanvas.sendDialogWaiting(Strings.waitingText());
        NetworkClient.getInstance().selectLevel(room.type);
    }
}
