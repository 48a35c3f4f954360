/*
 * Opens a text prompt for the player chosen on the battle screen, unless the selection is out of
 * range or something is still pending. The submit action gets this action so it can reach the same
 * screen.
 */
package game;

final class OpenItemInputAction implements Action {

    final BattleScreen screen;

    OpenItemInputAction(BattleScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // A selection outside the player list does nothing.
        if (this.screen.selectedIndex < 0
                || this.screen.selectedIndex >= this.screen.players.size()) {
            return;
        }
        // While pendingCount is above 0 a dialog is shown instead of the prompt.
        if (GameCanvas.pendingCount > 0) {
            GameCanvas.sendDialog(Strings.getMaxPlayersText());
            return;
        }
        PlayerStats player = (PlayerStats) this.screen.players.elementAt(this.screen.selectedIndex);
        GameCanvas.fromInput.show(
                Strings.getPlayerNamePrompt() + player.label + ":",
                new SubmitTextAction(this),
                new CancelInputAction(), 0);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
