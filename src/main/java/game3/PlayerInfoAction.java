package game3;

/**
 * Info entry of the clan detail's menu: shows the clan's notice.
 */
final class PlayerInfoAction implements Action {
    private OpenMenuAction owner;

    PlayerInfoAction(OpenMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        GameCanvas.sendDialog(this.owner.screen.level.notice);
    }
}
