/*
 * Resets the game's progress, then calls GameCanvas.clean.
 */
package game0;

final class ResetAction implements Action{
   private Game game;

   ResetAction(Game game) {
      this.game = game;
   }

   @Override
   public final void perform(){
      this.game.resetProgress();
      GameCanvas.clean();
   }
}
