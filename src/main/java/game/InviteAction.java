/*
 * Invites a player by its current id, unless the enabled flag set by
 * ServerMessageHandler.setOnline marks it busy, which shows a dialog instead.
 */
package game;

final class InviteAction implements Action {
    private final PlayerStats player;

    InviteAction(PlayerStats playerStats) {
        this.player = playerStats;
    }

    @Override
    public final void run() {
        if (this.player.enabled) {
            GameCanvas.sendDialog(Strings.playerBusyText());
        } else {
            GameController.getInstance().invitePlayer(this.player.current);
        }
    }
}
