/*
 * Command that buys the current shop item at the pending quantity, passing 1 as the first argument
 * to the owner's buy method.
 */
package game2;

final class BuyAction
implements Command {
    private LevelGateAction owner;

    BuyAction(LevelGateAction a) {
        this.owner = a;
    }

    @Override
    public final void run() {
        this.owner.owner.buy((byte)1, CharScreen.currentItem().type, (byte)CharScreen.quantity);
    }
}
