/*
 * Sends every ticked item of an ItemListScreen in one request and unticks them. A first pass adds
 * the ticked items to selectedCount to size two parallel arrays of ids and quantities; a second
 * pass fills them in list order.
 */
package game2;

final class FlushPendingAction implements Command {
    private ItemListScreen owner;

    FlushPendingAction(ItemListScreen _owner) {
        owner = _owner;
    }
    @Override
	public final void run() {
        // An empty list sends nothing and leaves busy and selectedCount untouched.
        if (owner.itemList.size() != 0) {
            owner.busy = false;
            for (int i = 0; i < owner.itemList.size(); ++i) {
                if (((ItemData)owner.itemList.elementAt(i)).selected) {
                    owner.selectedCount++;
                }
            }
            final int r = owner.selectedCount;
            final int[] array = new int[r];
            final int[] array2 = new int[r];
            int n = 0;
            for (int j = 0; j < owner.itemList.size(); ++j) {
                final ItemData w;
                if ((w = (ItemData)owner.itemList.elementAt(j)).selected) {
                    // One unique item is enough to set busy and route the whole batch through
                    // sendItems; unique items go by their own itemId, others by typeId.
                    if (w.unique) {
                        owner.busy = true;
                        array[n] = (int)w.itemId;
                    } else {
                        array[n] = w.typeId;
                    }                    
                    // toIntExact throws ArithmeticException when a quantity does not fit in an
                    // int.
                    array2[n] = Math.toIntExact(w.quantity);                    
                    ++n;
                    w.selected = false;
                }
            }
            if (owner.busy) {
                GameClient.getInstance().sendItems((byte)0, (byte)owner.selectedCount, array, array2);
            } else {
                GameClient.getInstance().useItems((byte)1, array, (short)(-1), (byte)(-1));
            }
            // Reset because the first pass adds to selectedCount rather than setting it.
            owner.selectedCount = 0;
        }
    }
}
