/*
 * Acts on the equipment screen's selected item, doing nothing while useMode is on, the list is
 * empty or no item is selected. A stacked item sets useMode with a count of one and always ends
 * marked ready; a single item flips ready, so a second press clears it.
 */
package game3;

final class ClaimCommand implements Action {
   private EquipmentScreen owner;

   ClaimCommand(EquipmentScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      if (!this.owner.useMode && this.owner.items.size() != 0) {
         GearItem item = this.owner.getSelectedItem();
         if (item != null) {
            // Stacked items switch to quantity mode and are always marked
            if (item.stackCount > 1L) {
               item.quantity = 1L;
               this.owner.useMode = true;
               this.owner.useCount = 1L;
               item.ready = true;
            } else {
               item.quantity = 1L;
               item.ready = !item.ready;
            }
         }
      }

   }
}
