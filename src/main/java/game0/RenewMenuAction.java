/*
 * Builds the equipment screen's popup menu. When at least one equip exists it adds refresh, plus a
 * ShowMessageCommand entry, but only if the selected equip's x is 0. The open-list entry is always
 * added last.
 */
package game0;

import java.util.Vector;

final class RenewMenuAction implements Action {
   final EquipScreen owner;

   RenewMenuAction(EquipScreen screen) {
      this.owner = screen;
   }

   @Override
   public final void perform() {
      Vector menuItems = new Vector();
      if (this.owner.equips.size() != 0) {
         if (this.owner.getSelectedEquip().x == 0) {
            menuItems.addElement(new MenuItem("Gia h\u1ea1n", new ShowMessageCommand(this)));
         }

         menuItems.addElement(new MenuItem(Text.refreshText(), new RefreshAction(this)));
      }

      menuItems.addElement(new MenuItem(Text.openListText(), new OpenListAction(this)));
      GameCanvas.popupMenu.open(menuItems, 0);
   }
}
