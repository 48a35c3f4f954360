/*
 * Sends the owning list's selected equipment entries to the engine in one request and clears their
 * selected flags. A first pass counts the selected entries into owner.selectedCount to size the id
 * and amount arrays. A second pass fills both arrays in list order. selectedCount is zeroed at the
 * end.
 */
package game0;

final class FlushPendingTask implements Action {
	private EquipListScreen owner;

	FlushPendingTask(EquipListScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		// With an empty list nothing is sent and selectedCount is left unchanged.
		if (this.owner.items.size() != 0) {
			this.owner.busy = false;
			int slot;
			for (slot = 0; slot < this.owner.items.size(); ++slot) {
				if (((Equipment2)this.owner.items.elementAt(slot)).selected) {
					++this.owner.selectedCount;
				}
			}
			slot = this.owner.selectedCount;
			int[] ids = new int[slot];
	         int[] amounts = new int[slot];
			int count = 0;

			for (int i = 0; i < this.owner.items.size(); ++i) {
				Equipment2 equipItem = (Equipment2)this.owner.items.elementAt(i);
				if (equipItem.selected) {
					// A showCount entry contributes its id and sets busy. One such entry sends the
					// whole batch through sendItems, slot-index entries included.
					if (equipItem.showCount) {
						this.owner.busy = true;
						ids[count] = (int)equipItem.id;
					} else {
						ids[count] = equipItem.slotIndex;
					}
					// Math.toIntExact throws ArithmeticException if stack falls outside the int
					// range, so nothing is sent in that case.
					amounts[count] = Math.toIntExact(equipItem.stack);
					++count;
					equipItem.selected = false;
				}
			}

			// One sendItems call carries the whole batch. Otherwise one useItems call carries
			// every selected entry.
			if (this.owner.busy) {
				Engine.getInstance().sendItems((byte)0, (byte)this.owner.selectedCount, ids, amounts);
			} else {
				Engine.getInstance().useItems((byte)1, ids, (short)-1, (byte)-1);
			}

			this.owner.selectedCount = 0;
		}
	}
}
