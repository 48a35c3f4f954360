/*
 * Callback that sends a remove-friend request for the held player's index and then shows the
 * waiting dialog.
 */
package game1;

final class RemoveFriendAction
implements Callback {
    private final UnitState player;

    RemoveFriendAction(UnitState unitState) {
        this.player = unitState;
    }

    @Override
    public final void execute() {
        NetworkClient.getInstance().removeFriend(this.player.index);
        GameCanvas.sendDialogWating(Strings.waiting());
    }
}
