/*
 * Buys the selected slot item when coins cover costs[selected], sending selected minus unusedCount
 * (5 − 2 gives 3) and showing a notice; otherwise it shows a not-enough-coins dialog.
 */
package game1;

final class BuyItemAction implements Callback {
	@Override
	public final void execute() {
		if (TerrainMidlet.myInfo.coins >= SlotScreen.costs[SlotScreen.selected]) {
			NetworkClient.getInstance().sendBuy((byte) (SlotScreen.selected - SlotScreen.unusedCount), (byte) 1);
			GameCanvas.sendNotice(Strings.purchaseSentText());
		} else {
			GameCanvas.sendDialog(Strings.notEnoughCoinsText());
		}

	}
}
