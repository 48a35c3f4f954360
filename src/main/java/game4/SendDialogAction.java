/*
 * Shows a request-sent dialog, then sends command 0 with the id of the owner's parent's selected
 * item.
 */
package game4;

final class SendDialogAction implements Callback {
    private MenuAction owner;

    SendDialogAction(MenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.requestSentText());
        Game.getInstance().sendCommand((byte)0, this.owner.parent.getSelectedItem().id);
    }
}
