/*
 * Closes the ScrollList passed at construction each time it is performed.
 */
package game3;

final class CloseAction implements Action {
   private ScrollList menu;

   CloseAction(ScrollList menu) {
    this.menu = menu;
   }

   @Override
   public final void perform() {
    this.menu.close();
   }
}
