/*
 * Sends request byte 2 with a null payload and -1 values, shows a wait message and resets the
 * owner's selection to zero.
 */
package game2;

final class ResetAction2 implements Command {
	private ItemListScreen4 owner;
	ResetAction2(ItemListScreen4 owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		GameClient.getInstance().sendRequest((byte) 2, null, (short) -1,
				(byte) -1);
		GameCanvas.showMessage(Strings.waitText());
		owner.selectedIndex = 0;
		owner.selectedSlot = 0;
	}
}
