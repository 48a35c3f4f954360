/*
 * Delegates to run() on the shared GameMenu2 instance.
 */
package game4;

final class RunCommandAction implements Callback {
   @Override
   public final void run() {
      GameMenu2.instance.run();
   }
}
