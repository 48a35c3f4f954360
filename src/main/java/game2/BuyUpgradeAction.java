package game2;

/**
 * Buys the entry selected on {@link PlayerSelectScreen}.
 *
 * <p>When the player's coins cover the entry's price, a purchase request is sent and a notice shown;
 * otherwise a not-enough-coins dialog is shown.</p>
 *
 */
final class BuyUpgradeAction implements Command {
	BuyUpgradeAction() {
	}
	
	@Override
	public final void run() {
		// prices is indexed by selectedIndex, so the index must be within prices.
		if(TerrainMidlet.myInfo.coins >= PlayerSelectScreen.prices[PlayerSelectScreen.selectedIndex]) {
			// The index sent is relative to slotLimit and narrowed to a byte. For example, 7 with
			// slotLimit 4 sends 3.
			GameClient.getInstance().sendPurchase((byte)(PlayerSelectScreen.selectedIndex - PlayerSelectScreen.slotLimit), (byte)0);
			GameCanvas.showInfo(Strings.purchaseSentText());
		} else {
			GameCanvas.sendDialog(Strings.notEnoughCoinsText());
		}
	}
}
