/*
 * Buys one unit of the item picked in PlayerSelectScreen when gold covers its price, read from
 * slotCount at the selected index.
 */
package game2;

final class BuyItemAction implements Command {
    @Override
	public final void run() {
        if (TerrainMidlet.myInfo.gold >= PlayerSelectScreen.slotCount[PlayerSelectScreen.selectedIndex]) {
            // The item id sent is the selected index minus slotLimit, for example index 7 with
            // slotLimit 5 sends 2.
            GameClient.getInstance().buyItem((byte)(PlayerSelectScreen.selectedIndex - PlayerSelectScreen.slotLimit), (byte)1);
            GameCanvas.showNotice(Strings.purchaseDoneText());
        } else {
            GameCanvas.sendDialog(Strings.notEnoughGoldText());
        }
    }
}
