/*
 * Opens the shared popup menu with four entries (remove item, clear list, show dialog, send
 * request), with the first entry selected. Three of the entry actions receive this object, whose
 * owner field holds the list screen.
 */
package game0;

import java.util.Vector;

final class MainMenuAction2 implements Action {
   final ListMenuScreen owner;

   MainMenuAction2(ListMenuScreen screen) {
      this.owner = screen;
   }

   @Override
   public final void perform() {
      Vector menuItems = new Vector();
      menuItems.addElement(new MenuItem(Text.removeItemText(), new RemoveItemAction(this)));
      menuItems.addElement(new MenuItem(Text.clearListText(), new ClearListAction(this)));
      menuItems.addElement(new MenuItem(Text.showDialogText(), new ShowDialogAction4()));
      menuItems.addElement(new MenuItem(Text.sendRequestText(), new SendRequestTask(this)));
      GameCanvas.popupMenu.open(menuItems, 0);
   }
}
