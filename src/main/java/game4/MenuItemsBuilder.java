/*
 * Callback that builds popup entries from a MenuState and shows them; which entries appear depends
 * on the state's mode and selection.
 */
package game4;

import java.util.Vector;

final class MenuItemsBuilder implements Callback {
  private MenuState state;

  MenuItemsBuilder(MenuState state) {
     this.state = state;
  }

  @Override
  public final void run() {
   Vector menuItems = new Vector();
   // In mode 2, itemC is always last; any other mode lists only the first and second items.
   if(this.state.mode == 2) {
      // entries that need a valid selection
      if(this.state.selected >= 0 && this.state.selected < this.state.items.size()) {
         if(this.state.owner == GameMenu2.instance) {
            menuItems.addElement(this.state.extra);
         }

         menuItems.addElement(this.state.itemB);
      }

      menuItems.addElement(this.state.itemC);
   } else {
      menuItems.addElement(this.state.firstItem);
      menuItems.addElement(this.state.secondItem);
   }

   GameCanvas.menuPopup.showItems(menuItems, 0);
  }
}
