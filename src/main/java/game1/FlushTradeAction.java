/*
 * Sends the trade screen's marked (stacked) items. It counts them into selectedCount, fills
 * parallel id and amount arrays and clears each stacked flag. Each id is itemId for a customIcon
 * item and price otherwise. If any item was customIcon, a batch carrying the count is sent;
 * otherwise a single trade-item message is sent with the ids.
 */
package game1;

final class FlushTradeAction implements Callback {
	private InventoryScreen trade;

	FlushTradeAction(InventoryScreen trade) {
		this.trade = trade;
	}

	@Override
	public final void execute() {
		// An empty list sends nothing. selectedCount must be 0 on entry, and the end of this
		// method leaves it at 0; needsRefresh is reset so a true left from an earlier run does not
		// carry over.
		if (!(this.trade.items.size() == 0)) {
			this.trade.needsRefresh = false;

			int i;
			for(i = 0; i < this.trade.items.size(); ++i) {
				if (((ItemStats)this.trade.items.elementAt(i)).stacked) {
					++this.trade.selectedCount;
				}
			}

			int[] ids = new int[this.trade.selectedCount];
			int[] amounts = new int[this.trade.selectedCount];
         int count = 0;

			for(i = 0; i < this.trade.items.size(); ++i) {
             ItemStats item = (ItemStats)this.trade.items.elementAt(i);
				if (item.stacked) {
					if (item.customIcon) {
						this.trade.needsRefresh = true;
						ids[count] = (int) item.itemId;
					} else {
						ids[count] = item.price;
               }

					// Math.toIntExact throws ArithmeticException if maxStack does not fit in an
					// int.
					amounts[count] = Math.toIntExact(item.maxStack);
					++count;
					item.stacked = false;
            }
         }

			if (this.trade.needsRefresh) {
				NetworkClient.getInstance().sendTradeBatch((byte)0, (byte) this.trade.selectedCount, ids,amounts);
         } else {
				NetworkClient.getInstance().sendTradeItem((byte)1, ids,(short)-1, (byte) -1);
         }

			this.trade.selectedCount = 0;
      }
 }
}
