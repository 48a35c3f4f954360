/*
 * Sends the board's current bets to the controller, then resets the credit to the player's gold
 * and zeroes the five bets.
 */
package game;

final class ResetStatsAction implements Action {
   private ChipBoard owner;

   ResetStatsAction(ChipBoard owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameController.getInstance().sendStats(ChipBoard.getBets(this.owner));
      ChipBoard.setCredit(this.owner, TerrainMidlet.myInfo.gold);

      for(int i = 0; i < 5; ++i) {
         this.owner.bets[i] = 0;
      }

      // wins are set to 1 only when gold is positive; with zero gold they keep their values.
      if (TerrainMidlet.myInfo.gold > 0L) {
         for(int i = 0; i < 5; ++i) {
            this.owner.wins[i] = 1;
         }
      }

      for(int i = 0; i < 5; ++i) {
         ChipBoard.getBets(this.owner)[i] = 0;
         this.owner.bets[i] = 0;
      }

      GameCanvas.clean();
   }
}
