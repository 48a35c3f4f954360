/*
 * Callback that clears the game canvas through GameCanvas.clean when run.
 */
package game4;

final class CleanAction3 implements Callback {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
