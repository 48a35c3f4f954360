/*
 * Checks the owner menu's cost against the player's coins and shows a not-enough-coins dialog, or
 * else sends a buy of the owner's slot states followed by a refresh.
 */
package game4;

final class BuyConfirmAction implements Callback {

    private GameMenu2 owner;

    BuyConfirmAction(GameMenu2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (GameMenu2.getCost(this.owner) > TerrainMidlet.myInfo.coins) {
            GameCanvas.sendDialog(Strings.getNotEnoughCoins());
            return;
        }
        Game.getInstance().sendBuy(this.owner.slotStates);
        Game.getInstance().sendRefresh();
    }
}
