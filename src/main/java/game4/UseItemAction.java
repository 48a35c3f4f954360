/*
 * Handles use on the slot menu, and an empty slot (state -1) only shows a dialog. Otherwise the
 * counts are refreshed from the slot states and the panel's selected type is looked up. In panel
 * mode, a non-passive item that has stock and is below its tier limit goes into the slot and panel
 * mode ends. Outside panel mode, or for a passive item, panel mode is turned on. Every path past
 * the empty-slot check sends the slot states.
 */
package game4;

final class UseItemAction implements Callback {

	public void run() {
		if (this.character.slotStates[GameMenu2.getSelectedSlot(this.character)] == -1) {
			GameCanvas.sendDialog(Strings.noItemInSlot());
			return;
		}
		ShopScreen2.updateCounts(this.character.slotStates);
		ItemType currItem = ShopScreen2.getItem(GameMenu2.panel.selectedType);
		new StringBuffer().append("[jm] curr Type= ").append(currItem.type)
				.append(" isPassive= ").append(currItem.passive);
		if (GameMenu2.isInPanel(this.character)
				&& !currItem.passive) {
			if (currItem.quantity <= 0 && !currItem.unlimited) {
				GameCanvas.sendDialog(Strings.outOfItem());
			} else {
				if (currItem.used < currItem.tier) {
					this.character.slotStates[GameMenu2
							.getSelectedSlot(this.character)] = currItem.type;
					new StringBuffer().append("[jm] item curr= ")
							.append(this.character.slotStates[GameMenu2
									.getSelectedSlot(this.character)]);
					GameMenu2.setInPanel(this.character, false);
				} else {
					GameCanvas.sendDialog(new StringBuffer()
							.append(Strings.itemLimitPrefix()).append(currItem.tier)
							.append(Strings.itemLimitSuffix()).toString());
				}
			}
		} else {
			GameMenu2.setInPanel(this.character, true);
		}
		GameClient.getInstance().sendItemSlots(this.character.slotStates);
	}

	UseItemAction(GameMenu2 state) {
		this.character = state;
	}

	private GameMenu2 character;
}
