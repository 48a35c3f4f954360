/*
 * Sends an empty sendItems request with first argument 1 and count -1, resets the owner's
 * selection, then cleans the canvas.
 */
package game0;

final class LogoutTask implements Action {
	private EquipListScreen owner;

	LogoutTask(EquipListScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		Engine.getInstance().sendItems((byte)1, (byte)-1, null, null);
		this.owner.resetSelection();
		GameCanvas.clean();
	}
}
