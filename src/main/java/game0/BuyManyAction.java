/*
 * Opens the shared text input titled "Mua nhiều" with BuyManyConfirmAction and ClearAction2, then
 * makes it the active input system.
 */
package game0;

final class BuyManyAction implements Action {
   final ItemListScreen2 owner;

   BuyManyAction(ItemListScreen2 g) {
      this.owner = g;
   }

   @Override
   public void perform() {
      GameCanvas.fromInput.show("Mua nhiều", new BuyManyConfirmAction(this), new ClearAction2(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
