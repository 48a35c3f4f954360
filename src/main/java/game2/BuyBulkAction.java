/*
 * Opens the shared input form in mode 1 with a bulk-buy title. Its confirm action holds this
 * command, and through it the screen. The form is then made the active input handler.
 */
package game2;

final class BuyBulkAction implements Command {
   final ItemListScreen3 screen;

   BuyBulkAction(ItemListScreen3 screen) {
      this.screen = screen;
   }

   @Override
   public void run() {
      GameCanvas.fromInput.showInput("Mua nhiều", new BuyBulkConfirmAction(this), new CancelAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
