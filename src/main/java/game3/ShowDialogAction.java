/*
 * Shows the dialog message, then sends a request with byte 0 and the slot index of the item
 * selected on the owner's screen.
 */
package game3;

final class ShowDialogAction implements Action {
    private ItemMenuAction owner;

    ShowDialogAction(ItemMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.getDialogMessage());
        NetworkClient.getInstance().send((byte) 0, owner.screen.getSelectedItem().slotIndex);
    }
}
