/*
 * Calls GameScreen.finishTurn, then GameCanvas.clean.
 */
package game;

final class ResetCommand implements Action {
   ResetCommand() {
   }

   @Override
   public final void run() {
      GameScreen.finishTurn();
      GameCanvas.clean();
   }
}
