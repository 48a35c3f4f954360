/*
 * An action that only calls GameCanvas.clean.
 */
package game;

final class CleanCommand implements Action {
   CleanCommand() {
   }

   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
