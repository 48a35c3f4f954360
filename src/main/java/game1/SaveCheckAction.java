/*
 * Callback that compares equippedIds with slotItemIds index by index over the length of
 * slotItemIds. At the first difference it asks to confirm with RoomJoinAction2 and RefreshAction5
 * and stops; if every pair matches, it exits the menu directly.
 */
package game1;

final class SaveCheckAction implements Callback {
	final EquipMenu model;

	SaveCheckAction(EquipMenu model) {
		this.model = model;
	}

	@Override
	public final void execute() {
		for (int i = 0; i < this.model.slotItemIds.length; i++) {
			if (this.model.equippedIds[i] != this.model.slotItemIds[i]) {
				GameCanvas.showConfirm(Strings.unsavedChangesText(), new RoomJoinAction2(this), new RefreshAction5(this));
				return;
			}
		}
		this.model.exitMenu();
	}
}
