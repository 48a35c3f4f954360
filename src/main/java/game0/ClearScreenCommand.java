/*
 * Action whose perform and execute both just call GameCanvas.clean.
 */
package game0;

final class ClearScreenCommand implements Action {
   @Override
   public final void perform() {
      execute();
   }

   public final void execute() {
      GameCanvas.clean();
   }
}
