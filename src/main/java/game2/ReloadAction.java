/*
 * When run, calls openSelected on the ItemListScreen5 it was built with.
 */
package game2;

final class ReloadAction implements Command {
   private ItemListScreen5 screen;

   ReloadAction(ItemListScreen5 screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.openSelected();
   }
}
