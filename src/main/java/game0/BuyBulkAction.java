/*
 * Opens the shared text input titled "Mua nhiều" with BuyBulkConfirmAction and ClearAction2, then
 * makes it the active input system.
 */
package game0;

final class BuyBulkAction implements Action {
   final ItemListScreen2 owner;

   BuyBulkAction(ItemListScreen2 g) {
      this.owner = g;
   }

   @Override
   public void perform() {
      GameCanvas.fromInput.show("Mua nhiều", new BuyBulkConfirmAction(this), new ClearAction2(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
