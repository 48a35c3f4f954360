/*
 * Calls GameCanvas.clean; the input prompt opened by InputModeToggle gets it as its second action.
 */
package game4;

final class CloseAction implements Callback {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
