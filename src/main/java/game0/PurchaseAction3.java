/*
 * Buys the item at SlotSelectScreen.index when gold covers its price, passing index minus offset
 * to sendBuy; otherwise it shows a not-enough-gold dialog.
 */
package game0;

final class PurchaseAction3 implements Action {

    @Override
    public final void perform() {
        if (TerrainMidlet.myInfo.gold >= SlotSelectScreen.prices[SlotSelectScreen.index]) {
            Engine.getConnection().sendBuy(
                    (byte) (SlotSelectScreen.index - SlotSelectScreen.offset),
                    (byte) 0);
            GameCanvas.showNotice(Text.purchased());
        } else {
            GameCanvas.sendDialog(Text.notEnoughGold());
        }
    }
}
