/*
 * Confirm command on the map screen. The local player may act when its slot is inactive or holds
 * the active id; it then sends ready and opens a menu, and otherwise it shows a not-allowed
 * dialog.
 */
package game0;

final class ActionConfirmTask implements Action {
	private MapScreen owner;

	ActionConfirmTask(MapScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		PlayerData2 player = (PlayerData2)this.owner.slots.elementAt(MapScreen.getMyIndex(this.owner));
		if (!player.active || player.index == MapScreen.getActiveId(this.owner)) {
			Engine.getInstance().sendReady();
			// With no item list loaded the battle menu opens; otherwise the item list does.
			if (ItemListMenu.items == null) {
				BattleMenu.instance.show();
			} else {
				ItemListMenu.instance.onShow();
			}
		} else {
			GameCanvas.sendDialog(Strings.notAllowedText());
		}

	}
}
