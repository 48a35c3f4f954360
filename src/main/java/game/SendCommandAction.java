/*
 * Sends a command for the owner screen's selected item, its id cast to a byte, with arguments 1
 * and -1.
 */
package game;

final class SendCommandAction implements Action {
    private ActionMenuCallback owner;

    SendCommandAction(ActionMenuCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameController.getInstance().sendCommand((byte)(int)this.owner.screen.getSelectedItem().itemId, (byte)1, (byte)-1);
    }
}
