package game3;

/**
 * Yes/no prompt showing myInfo.gold; yes runs BuyItemAction.
 */
final class ConfirmPurchaseAction implements Action {
	@Override
	public final void perform() {
		GameCanvas.sendYesNo(
				Strings.purchasePromptText() + TerrainMidlet.myInfo.gold
						+ Strings.unitSuffix(),
				new BuyItemAction());
	}
}
