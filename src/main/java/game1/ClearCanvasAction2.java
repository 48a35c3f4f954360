/*
 * Callback whose execute only calls GameCanvas.clean().
 */
package game1;

final class ClearCanvasAction2 implements Callback {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
