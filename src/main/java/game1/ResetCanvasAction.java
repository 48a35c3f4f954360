package game1;

/**
 * Callback whose execute only calls GameCanvas.clean().
 */
final class ResetCanvasAction implements Callback {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
