/*
 * Shows a wait dialog, then sends an item request with byte 0, no string, the selected item's id
 * cast to short, and byte 1.
 */
package game2;

final class ShowStatusAction implements Command {
    private ConfirmAction3 game;

    ShowStatusAction(ConfirmAction3 game) {
        this.game = game;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.pleaseWait());
        GameClient.getInstance().sendItemRequest((byte)0, null, (short)this.game.owner.getSelectedItem().id, (byte)1);
    }
}
