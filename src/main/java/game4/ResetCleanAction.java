/*
 * Runs when the reset prompt is confirmed: calls BattleScreen.submitInput, then GameCanvas.clean.
 */
package game4;

final class ResetCleanAction implements Callback {
   @Override
   public final void run() {
      BattleScreen.submitInput();
      GameCanvas.clean();
   }
}
