package game0;

/**
 * Sends an invite for the target player's index to the engine, or shows a notice dialog instead
 * when the target is flagged active.
 */
final class InviteAction implements Action {
    private final PlayerData2 target;

    InviteAction(final PlayerData2 target) {
        this.target = target;
    }

    @Override public final void perform() {
        if (this.target.active) {
            GameCanvas.sendDialog(Strings.playerActiveText());
        }
        else {
            Engine.getInstance().invitePlayer(this.target.index);
        }
    }
}
