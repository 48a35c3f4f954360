/*
 * Sends a trade batch with arguments 1, −1 and null arrays, clears the trade screen's selection,
 * then cleans the canvas.
 */
package game1;

final class LeaveTradeAction implements Callback {
	private InventoryScreen trade;

	LeaveTradeAction(InventoryScreen trade) {
		this.trade = trade;
	}

	@Override
	public final void execute() {
		NetworkClient.getInstance().sendTradeBatch((byte) 1, (byte) -1, null,null);
		this.trade.clearSelection();
		GameCanvas.clean();
	}
}
