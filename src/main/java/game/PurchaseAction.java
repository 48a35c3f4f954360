/*
 * Buy command for a GameScreen3: it shows an insufficient-funds dialog when the total price
 * exceeds the player's currency, then sends the slot states as a purchase and flushes.
 */
package game;

final class PurchaseAction implements Action {

    PurchaseAction(GameScreen3 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (GameScreen3.getTotalPrice(this.outer) > TerrainMidlet.myInfo.currency) {
            GameCanvas.sendDialog(Strings.insufficientFundsMessage());
        }
        GameController.getInstance().buy(this.outer.slotStates);
        GameController.getInstance().flush();
    }

    private GameScreen3 outer;
}
