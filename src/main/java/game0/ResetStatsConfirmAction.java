/*
 * Asks for confirmation with the reset-stats prompt, giving sendConfirm a ResetStatsTask and a
 * ResetAction that are both bound to the held Game.
 */
package game0;

final class ResetStatsConfirmAction implements Action {

   private Game game;

   ResetStatsConfirmAction(Game game) {
      this.game = game;
   }

   @Override
   public final void perform() {
      Game game = this.game;
      GameCanvas.sendConfirm(Text.resetStatsPrompt(), new ResetStatsTask(game), new ResetAction(game));
   }
}
