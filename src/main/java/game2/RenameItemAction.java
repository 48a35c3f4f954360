/*
 * Command that opens the rename input for the lobby player at selectedIndex. It ignores indexes
 * outside the players vector and refuses with a dialog while GameCanvas.actionDelay is positive.
 */
package game2;

final class RenameItemAction implements Command {

    final Lobby lobby;

    RenameItemAction(final Lobby lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void run() {
        if (this.lobby.selectedIndex >= 0 && this.lobby.selectedIndex < this.lobby.players.size()) {
            if (GameCanvas.actionDelay > 0) {
                GameCanvas.sendDialog(Texts.renameBlockedText());
                return;
            }
            final PlayerState playerState = (PlayerState)this.lobby.players.elementAt(this.lobby.selectedIndex);
            // The prompt ends with the player's title and a colon. RenameAction2 receives this
            // command, so it can reach the lobby.
            GameCanvas.fromInput.show(Texts.renamePrompt() + playerState.title + ":", new RenameAction2(this), new CloseInputAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
