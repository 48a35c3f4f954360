/*
 * Sends request 1, 0 with the id of the player's selected item, read when the task runs rather
 * than when it is built.
 */
package game1;

final class SendPurchaseTask implements Callback {
	private Player player;

	SendPurchaseTask(Player p) {
		this.player = p;
	}

	@Override
	public final void execute() {
		NetworkClient.getInstance().sendRequest((byte) 1, (byte) 0, this.player.unit.selectedItem().id);
	}

}
