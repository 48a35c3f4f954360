/*
 * Buys the selected unit when the player's balance covers its price; otherwise it shows a
 * not-enough-money dialog.
 */
package game0;

final class BuyUnitTask implements Action {
    @Override
    public final void perform() {
        if (TerrainMidlet.myInfo.cooldown >= Player.unitPrices[Player.selectedUnit]) {
        	// The unit index sent is counted from firstUnit, not from zero.
        	Engine.getInstance().buyUnit((byte)(Player.selectedUnit - Player.firstUnit), (byte)1);
        	GameCanvas.showInfo(Strings.buyingText());
        } else {
        	GameCanvas.sendDialog(Strings.notEnoughMoneyText());
        }

    }
}
