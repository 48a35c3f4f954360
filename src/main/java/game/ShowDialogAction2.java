/*
 * Shows the wait dialog, then sends an item request with byte 0, a null argument, the selected
 * item's id narrowed to a short, and a final byte 1.
 */
package game;

final class ShowDialogAction2 implements Action {
    private ConfirmYesNoAction screen;

    ShowDialogAction2(ConfirmYesNoAction screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.waitText());
        GameController.getInstance().sendItemRequest((byte)0, null, (short)this.screen.screen.getSelectedItem().id, (byte)1);
    }
}
