/*
 * An Action that asks NetworkClient to delete the player held in owner, by id, and then shows the
 * shared wait text in a waiting dialog.
 */
package game3;

final class DeleteAction implements Action {

    private final PlayerState owner;

    DeleteAction(final PlayerState owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        NetworkClient.getInstance().deletePlayer(this.owner.id);
        GameCanvas.sendDialogWaiting(Strings.waitMessage());
    }
}
