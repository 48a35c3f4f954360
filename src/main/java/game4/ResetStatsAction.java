/*
 * Sends the owner's bets, then resets betting: the balance is copied from the player's betBalance,
 * all five bet values and bets are zeroed, and all five flags set to 1 when that balance is
 * positive.
 */
package game4;

final class ResetStatsAction implements Callback {
    private BetState owner;

    ResetStatsAction(BetState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Sending comes first because the loops below zero the same bets array.
        Game.getInstance().sendBets(BetState.getBets(this.owner));
        BetState.setBalance(this.owner, TerrainMidlet.myInfo.betBalance);

        int i;
        for(i = 0; i < 5; ++i) {
            this.owner.betValues[i] = 0;
        }

        if (TerrainMidlet.myInfo.betBalance > 0L) {
            for(i = 0; i < 5; ++i) {
                this.owner.betFlags[i] = 1;
            }
        }

        for(i = 0; i < 5; ++i) {
            BetState.getBets(this.owner)[i] = 0;
            this.owner.betValues[i] = 0;
        }

        GameCanvas.clean();
    }
}
