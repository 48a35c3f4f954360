/*
 * Action that calls GameCanvas.clean() when run, holding no state.
 */
package game;

final class ClearScreenAction implements Action {
   ClearScreenAction() {
   }

   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
