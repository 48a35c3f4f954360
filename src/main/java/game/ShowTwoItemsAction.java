/*
 * Opens the shared panel with exactly the two menu items given at construction, in that order,
 * using panel mode 2.
 */
package game;

import java.util.Vector;

final class ShowTwoItemsAction implements Action {
   private final MenuItem2 first;
   private final MenuItem2 second;

   ShowTwoItemsAction(MenuItem2 first, MenuItem2 second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      Vector items = new Vector();
      items.addElement(this.first);
      items.addElement(this.second);
      GameCanvas.panel.open(items, 2);
   }
}
