/*
 * Sends an item request of kind 1 with count -1 and no arrays, then clears the list selection and
 * the canvas.
 */
package game2;

final class LogoutAction implements Command {
    private ItemListScreen owner;

    LogoutAction(ItemListScreen _owner) {
        owner = _owner;
    }
    @Override
	public final void run() {
        GameClient.getInstance().sendItems((byte)1, (byte)(-1), null, null);
        owner.clearSelection();
        GameCanvas.clean();
    }
}
