/*
 * Command that re-runs onShow on the shared map screen instance.
 */
package game2;

final class SimpleAction implements Command {
   @Override
   public final void run() {
      MapScreen.instance.onShow();
   }
}
