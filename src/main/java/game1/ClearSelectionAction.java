/*
 * Yes answer of the inventory clear prompt: sends inventory request 2, shows a wait message, and
 * zeroes the owner's cursor and pendingCount.
 */
package game1;

final class ClearSelectionAction implements Callback {
    private InventoryScreen owner;

    ClearSelectionAction(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        NetworkClient.getInstance().sendInventoryRequest((byte) 2, null, (short) -1, (byte) -1);
        GameCanvas.showMessage(Strings.pleaseWait());
        owner.cursor = 0;
        owner.pendingCount = 0;
    }
}
