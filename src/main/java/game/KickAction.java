/*
 * Asks the game controller to kick the player with this current id, then shows a waiting dialog.
 */
package game;

final class KickAction implements Action {
    private final PlayerStats player;

    KickAction(PlayerStats playerStats) {
        this.player = playerStats;
    }

    @Override
    public final void run() {
        GameController.getInstance().kickPlayer(this.player.current);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
