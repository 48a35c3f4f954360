package game3;

final class RequestListPageAction
        implements Action {

    private MenuState screen;

    RequestListPageAction(MenuState state) {
        this.screen = state;
    }

    @Override
    public final void perform() {
        this.screen.busy = false;
        if (this.screen.mode <= 0) {
            NetworkClient.getInstance().sendModeRequest((byte) -this.screen.mode, this.screen.target);
        } else if (this.screen.mode == 3) {
            NetworkClient.getInstance().sendRefresh(true, -1);
            GameCanvas.sendDialogWaiting(Strings.loadingText());
        } else if (this.screen.mode == 5) {
            NetworkClient.getInstance().sendLevelRequest((byte) this.screen.target,
                    LevelListScreen.activeInstance.level.id);
            GameCanvas.sendDialogWaiting(Strings.loadingText());
        } else {
            NetworkClient.getInstance().sendTargetRequest(this.screen.target);
            GameCanvas.sendDialogWaiting(Strings.loadingText());
        }
    }
}
