/*
 * Action whose only effect, when run, is calling GameCanvas.clean.
 */
package game4;

final class CanvasCleanAction implements Callback {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
