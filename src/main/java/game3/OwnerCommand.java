/*
 * Asks the LargeImage passed in at construction to reload itself when performed.
 */
package game3;

final class OwnerCommand implements Action {
   private LargeImage owner;

   OwnerCommand(LargeImage owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      this.owner.reload();
   }
}
