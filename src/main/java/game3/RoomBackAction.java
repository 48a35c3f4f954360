package game3;

final class RoomBackAction implements Action {
    RoomBackAction() {}
    @Override
    public final void perform() {
        NetworkClient.getInstance().sendPendingRequest();
        GameCanvas.sendDialogWaiting(Strings.waitMessage());
    }
}
