/*
 * Callback that asks the Game instance to open menu 4.
 */
package game4;

final class OpenMenu4Action implements Callback {
   @Override
   public final void run() {
      Game.getInstance().openMenu(4);
   }
}
