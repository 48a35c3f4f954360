/*
 * Shows a sending dialog, then sends command 0 with a null payload, the index of owner.owner's
 * selected entry as a short, and a zero byte.
 */
package game;

final class ReviveAction implements Action {

    private ConfirmAction owner;

    ReviveAction(ConfirmAction action) {
        this.owner = action;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Texts.sendingMessage());
        GameClient.getInstance().sendCommand((byte) 0, null, (short) this.owner.owner.getSelected().index, (byte) 0);
    }
}
