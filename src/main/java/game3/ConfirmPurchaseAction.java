package game3;

/**
 * Yes/no prompt showing myInfo.cost; yes runs BuyItemAction.
 */
final class ConfirmPurchaseAction implements Action {
	@Override
	public final void perform() {
		GameCanvas.sendYesNo(
				Strings.purchasePromptText() + TerrainMidlet.myInfo.cost
						+ Strings.unitSuffix(),
				new BuyItemAction());
	}
}
