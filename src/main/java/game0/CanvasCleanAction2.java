/*
 * Action whose perform only calls GameCanvas.clean().
 */
package game0;

final class CanvasCleanAction2 implements Action {

   @Override
   public final void perform() {
      GameCanvas.clean();
   }
}
