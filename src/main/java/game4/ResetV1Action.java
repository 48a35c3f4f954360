/*
 * Callback that runs activateSelected on its owning ItemListScreen2.
 */
package game4;

final class ResetV1Action implements Callback {
   private ItemListScreen2 owner;

   ResetV1Action(ItemListScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.activateSelected();
   }
}
