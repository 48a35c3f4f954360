/*
 * Opens a panel menu with one numbered slot entry per item in the owner's list, each choosing its
 * index.
 */
package game;

import java.util.Vector;

final class PageMenuAction implements Action {
   final ItemList owner;

   PageMenuAction(ItemList owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector items = new Vector();

      for(int i = 0; i < this.owner.items.size(); ++i) {
         // Labels count from 1, while SetIndexAction receives the zero-based index.
         items.addElement(new MenuItem2(Strings.slotLabel() + " " + (i + 1), new SetIndexAction(this, i)));
      }

      GameCanvas.panel.open(items, 0);
   }
}
