/*
 * An Action that invites the owner player through NetworkClient unless the player's ready flag is
 * set, in which case only a busy dialog is shown.
 */
package game3;

final class InviteAction implements Action {

    private final PlayerState owner;

    InviteAction(final PlayerState owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (this.owner.ready) {
            GameCanvas.sendDialog(Strings.playerBusyMessage());
        } else {
            NetworkClient.getInstance().invitePlayer(this.owner.id);
        }
    }
}
