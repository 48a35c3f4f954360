/*
 * Sends a submit request with bytes 1 and 1 and the id of the item selected in the confirm
 * action's owner.
 */
package game2;

final class SubmitAction implements Command {

    private ConfirmAction2 action;

    SubmitAction(final ConfirmAction2 action) {
        this.action = action;
    }

    @Override

    public final void run() {
        GameClient.getInstance().sendSubmit((byte) 1, (byte) 1, action.owner.getSelected().id);
    }
}
