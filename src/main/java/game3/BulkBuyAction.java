/*
 * Opens the shared bulk-buy input form, confirmed by BulkBuyConfirmAction, and makes it the active
 * input system.
 */
package game3;

final class BulkBuyAction implements Action {
	final ItemMenu owner;

	BulkBuyAction(ItemMenu owner) {
		this.owner = owner;
	}

	@Override
	public void perform() {
		GameCanvas.inputForm.open("Mua nhi\u1ec1u",
				new BulkBuyConfirmAction(this), new ClearCanvasTask(), 1);
		GameCanvas.inputSystem = GameCanvas.inputForm;
	}
}
