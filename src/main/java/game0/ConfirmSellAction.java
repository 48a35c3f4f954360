/*
 * Shows the selling dialog, then sends an item request with type 0. The request carries the itemId
 * of the item selected on the owner's owner, cast to short.
 */
package game0;

final class ConfirmSellAction implements Action {
	private ConfirmActionTask owner;

	ConfirmSellAction(ConfirmActionTask owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		GameCanvas.sendDialog(Text.sellingText());
		Engine.getInstance().sendItemRequest((byte) 0, null, (short) this.owner.owner.getSelectedItem().itemId, (byte) 0);
	}
}
