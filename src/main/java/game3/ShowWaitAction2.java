package game3;

final class ShowWaitAction2 implements Action {
    ShowWaitAction2() {}
    @Override
    public final void perform() {
        NetworkClient.getInstance().sendPendingRequest();
        GameCanvas.sendDialogWating(Strings.waitMessage());
    }
}
