/*
 * An Action that opens GameScreen's item menu for owner, but only when
 * PlayerRoster.isLocalPlayer() returns true.
 */
package game3;

final class RefreshLobbyAction implements Action {

    private GameScreen owner;

    RefreshLobbyAction(final GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (PlayerRoster.isLocalPlayer()) {
            GameScreen.openItemMenu(this.owner);
        }
    }
}
