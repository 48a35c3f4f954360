/*
 * Calls onEnter on the shared GameMenu.instance when run.
 */
package game2;

final class ShowHelpAction implements Command {
   @Override
   public final void run() {
      GameMenu.instance.onEnter();
   }
}
