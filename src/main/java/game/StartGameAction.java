/*
 * Runs TerrainMidlet.runStartup() when triggered; holds no state.
 */
package game;

final class StartGameAction implements Action {
   StartGameAction() {
   }

   @Override
   public final void run() {
      TerrainMidlet.runStartup();
   }
}
