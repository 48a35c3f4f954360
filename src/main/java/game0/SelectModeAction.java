/*
 * Puts an item list screen into detail mode. It resets quantity to 1, clears stack and selected on
 * every visible item, picks the left softkey from the selected item's prices, and removes the menu
 * softkey.
 */
package game0;

final class SelectModeAction implements Action {

   private final MenuItem first;
   private final MenuItem second;
   private final MenuItem third;
   private ItemListScreen2 screen;

   SelectModeAction(ItemListScreen2 screen, MenuItem first, MenuItem second, MenuItem third) {
      this.screen = screen;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void perform() {
      this.screen.detailMode = true;
      this.screen.quantity = 1;

      for(int my_i = 0; my_i < this.screen.visibleItems.size(); ++my_i) {
         ((Equipment2)this.screen.visibleItems.elementAt(my_i)).stack = 0L;
         ((Equipment2)this.screen.visibleItems.elementAt(my_i)).selected = false;
      }

      // When secondaryId and levelReq are both not -1 the first item is used; when only
      // secondaryId is set, the second; in any other case, the third. It needs a selected item.
      if(this.screen.selected.secondaryId != -1 && this.screen.selected.levelReq != -1) {
         this.screen.leftMenu = this.first;
      } else if(this.screen.selected.levelReq == -1 && this.screen.selected.secondaryId != -1) {
         this.screen.leftMenu = this.second;
      } else {
         this.screen.leftMenu = this.third;
      }

      this.screen.menu = null;
   }
}
