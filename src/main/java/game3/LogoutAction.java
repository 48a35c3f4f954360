/*
 * Sends sendEquipment with mode 1 and no id or amount arrays, resets the owner's item states, then
 * cleans the canvas.
 */
package game3;

final class LogoutAction implements Action {
	private EquipmentScreen owner;

	LogoutAction(EquipmentScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		NetworkClient.getInstance().sendEquipment((byte) 1, (byte) -1, null, null);
		this.owner.resetItemStates();
		GameCanvas.clean();
	}
}
