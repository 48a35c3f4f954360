/*
 * Calls GameCanvas.clean when performed; the action holds no state of its own.
 */
package game0;

final class CleanAction3 implements Action {

   @Override
   public final void perform() {
      GameCanvas.clean();
   }
}
