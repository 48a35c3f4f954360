/*
 * Callback that puts the current item into the slot under the cursor or opens the item menu. It
 * returns early on an empty slot. With the menu open and a non-passive item that has a level or is
 * instant, it fills the slot if count is below stackLimit and closes the menu; otherwise it shows
 * the limit or no-item dialog. If the menu is closed or the item is passive, it opens the menu.
 */
package game1;

final class UseItemAction implements Callback {
	private RoomScreen owner;

	UseItemAction(RoomScreen obj) {
		this.owner = obj;
	}

	@Override
	public void execute() {
		if (this.owner.slotStates[RoomScreen.getCursor(this.owner)] == -1) {
			GameCanvas.sendDialog(Strings.emptySlotText());
			return;
		}

		// Counts are reset from the slot states before the stack-limit check reads curr.count.
		ShopScreen2.resetCounts(this.owner.slotStates);
		ItemInfo curr = ShopScreen2.itemAt(RoomScreen.itemList.type);

		new StringBuffer("[jm] curr Type= ").append(curr.type).append(" isPassive= ").append(curr.isPassive);

		if (RoomScreen.isMenuOpen(this.owner) && !curr.isPassive) {
			if (curr.level > 0 || curr.instant) {
				if (curr.count < curr.stackLimit) {
					this.owner.slotStates[RoomScreen.getCursor(this.owner)] = curr.type;

					new StringBuffer("[jm] item curr= ")
							.append(this.owner.slotStates[RoomScreen.getCursor(this.owner)]);

					RoomScreen.setMenuOpen(this.owner, false);
				} else {
					GameCanvas.sendDialog(Strings.limitPrefix() + (int) curr.stackLimit + Strings.limitSuffix());
				}
			} else {
				GameCanvas.sendDialog(Strings.noItemText());
			}
		} else {
			RoomScreen.setMenuOpen(this.owner, true);
		}

		// Every path past the empty-slot check sends the slot states, even when nothing changed.
		NetworkClient.getInstance().sendItemSlots(this.owner.slotStates);
	}
}
