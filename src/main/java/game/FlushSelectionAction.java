/*
 * Gathers every selected slot of an EquipScreen into parallel id and amount arrays, clears their
 * selection flags and sends them in one request. The number of selected slots is accumulated in
 * the screen's selectedCount field. That field is reset to zero at the end, so each run starts
 * counting from zero. The hasSpecial flag, rebuilt on every run, chooses which controller request
 * carries the ids.
 */
package game;

final class FlushSelectionAction implements Action {
   private EquipScreen owner;

   FlushSelectionAction(EquipScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // With no slots nothing is sent and selectedCount is left as it was.
      if (this.owner.slots.size() != 0) {
         this.owner.hasSpecial = false;

         for(int i = 0; i < this.owner.slots.size(); ++i) {
            if (((SlotItem)this.owner.slots.elementAt(i)).selected) {
               // selectedCount is added to rather than set, so it relies on being zero from the
               // end of the previous run.
               ++this.owner.selectedCount;
            }
         }

         int count = this.owner.selectedCount;
         int[] ids = new int[count];
         int[] amounts = new int[count];
         int index = 0;

         // Collect the selected slots and clear their selection
         for(int i = 0; i < this.owner.slots.size(); ++i) {
            SlotItem item = (SlotItem)this.owner.slots.elementAt(i);
            if (item.selected) {
               if (item.special) {
                  this.owner.hasSpecial = true;
                  // Special items are identified by their uid narrowed to int, others by itemId.
                  ids[index] = (int)item.uid;
               } else {
                  ids[index] = item.itemId;
               }

               // If a count does not fit an int, toIntExact throws ArithmeticException.
               amounts[index] = Math.toIntExact(item.count);
               ++index;
               item.selected = false;
            }
         }

         // One batched request is sent if any selected item is special. Otherwise one item command
         // carries every selected slot.
         if (this.owner.hasSpecial) {
            GameController.getInstance().sendUseItems((byte)0, (byte)this.owner.selectedCount, ids, amounts);
         } else {
            // This path sends only the ids; the amounts array is not passed.
            GameController.getInstance().sendItemCommand((byte)1, ids, (short)-1, (byte)-1);
         }

         this.owner.selectedCount = 0;
      }
   }
}
