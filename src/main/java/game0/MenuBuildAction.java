/*
 * Opens a popup through GameCanvas.field_34 listing the two given menu items. An owner option goes
 * before them when the selected item's name starts with Strings.namePrefix(). The list is rebuilt
 * on every perform, so the check follows the current selection.
 */
package game0;

import java.util.Vector;

final class MenuBuildAction implements Action {

   final ItemListScreen2 screen;
   private final MenuItem first;
   private final MenuItem second;

   MenuBuildAction(ItemListScreen2 screen, MenuItem first, MenuItem second) {
      this.screen = screen;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void perform() {
      Vector entries = new Vector();
      // Uses the selected item without a null check, so the screen's list must not be empty.
      if(this.screen.getSelectedItem().name.startsWith(Strings.namePrefix())) {
         entries.addElement(new MenuItem(Strings.ownerActionLabel(), new OwnerAction(this)));
      }

      entries.addElement(this.first);
      entries.addElement(this.second);
      GameCanvas.field_34.open(entries, 0);
   }
}
