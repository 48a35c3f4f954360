/*
 * Acts on the EquipScreen's current item unless the screen is locked or has no items. A stack
 * above 1 gets maxStack 1 and exactCount true, and locks the screen with lockStart 1. A single
 * item also gets maxStack 1, but exactCount is flipped, so repeated runs alternate it.
 */
package game4;

final class ToggleTurnAction implements Callback {
   private EquipScreen owner;

   ToggleTurnAction(EquipScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      EquipScreen screen = this.owner;
      if(!screen.locked && screen.items.size() != 0) {
         ItemData2 item = this.owner.currentItem();
         if(item != null) {
            if(item.stackCount > 1L) {
               item.maxStack = 1L;
               screen = this.owner;
               screen.locked = true;
               screen.lockStart = 1L;
               item.exactCount = true;
            } else {
               item.maxStack = 1L;
               boolean toggled;
               if(!item.exactCount) {
                  toggled = true;
               } else {
                  toggled = false;
               }

               item.exactCount = toggled;
            }
         }
      }
   }
}
