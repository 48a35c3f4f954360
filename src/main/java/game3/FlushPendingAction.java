package game3;

final class FlushPendingAction implements Action {
	private EquipmentScreen owner;

	FlushPendingAction(EquipmentScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		int i;
		// markedCount must be 0 on entry. Marked items are counted first so the arrays fit, and
		// the count is reset at the end.
		if (this.owner.items.size() != 0) {
			this.owner.dirty = false;
			for (i = 0; i < this.owner.items.size(); ++i) {
				GearItem item = (GearItem) this.owner.items.elementAt(i);
				if (item.ready) {
					++this.owner.markedCount;
				}
			}
			int[] ids = new int[this.owner.markedCount];
			int[] amounts = new int[this.owner.markedCount];

			int counter = 0;
			for (i = 0; i < this.owner.items.size(); ++i) {
				GearItem item = (GearItem) this.owner.items.elementAt(i);
				if (item.ready) {
					// A marked item with useImage (a counted material) sends its itemId and sets
					// dirty, so all marked items go in one sendEquipment with their amounts. Gear
					// sends its slotIndex through sendItemCommand. Marks are cleared as items are
					// collected.
					if (!item.useImage) {
						ids[counter] = item.slotIndex;
					} else {
						this.owner.dirty = true;
						ids[counter] = (int) item.itemId;
					}
					amounts[counter] = Math.toIntExact(item.quantity);
					counter++;
					item.ready = false;
				}
			}
			if (this.owner.dirty) {
				NetworkClient.getInstance().sendEquipment((byte) 0, (byte) this.owner.markedCount, ids, amounts);
			} else {
				NetworkClient.getInstance().sendItemCommand((byte) 1, ids, (short) -1, (byte) -1);
			}
			this.owner.markedCount = 0;
		}
	}
}
