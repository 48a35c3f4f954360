/*
 * Removes every element from the items Vector of the screen reached through the MailboxMenuAction
 * it was built with.
 */
package game3;

final class ClearListAction implements Action {
   private MailboxMenuAction holder;

   ClearListAction(MailboxMenuAction holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      // Empties the owning screen's list.
      this.holder.screen.items.removeAllElements();
   }
}
