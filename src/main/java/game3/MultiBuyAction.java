/*
 * Opens the shared bulk-buy input form, confirmed by MultiBuyConfirmAction, and makes it the
 * active input system.
 */
package game3;

final class MultiBuyAction implements Action {
	final ItemMenu owner;

	MultiBuyAction(ItemMenu owner) {
		this.owner = owner;
	}

	@Override
	public void perform() {
		GameCanvas.inputForm.open("Mua nhi\u1ec1u",
				new MultiBuyConfirmAction(this), new ClearCanvasTask(), 1);
		GameCanvas.inputSystem = GameCanvas.inputForm;
	}
}
