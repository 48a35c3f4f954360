/*
 * Shows a sending dialog, then sends request code 0 with the id of the item selected in the owning
 * menu.
 */
package game;

final class ReturnToMenuAction
        implements Action {
    private RenewMenuAction owner;

    ReturnToMenuAction(RenewMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.sendingText());
        GameController.getInstance().sendRequest((byte) 0, owner.owner.selectedItem().id);
    }
}
