/*
 * Callback that asks the Game instance to open menu 8.
 */
package game4;

final class OpenMenu8Action implements Callback {
   @Override
   public final void run() {
      Game.getInstance().openMenu(8);
   }
}
