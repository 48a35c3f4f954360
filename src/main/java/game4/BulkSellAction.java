/*
 * Opens the shared text input with BulkSellConfirmAction and CleanCanvasAction2 as its callbacks,
 * then makes that input active.
 */
package game4;

final class BulkSellAction implements Callback {
   final MenuScreen owner;

   BulkSellAction(MenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      GameCanvas.fromInput.openInput("Mua nhi\u1ec1u", new BulkSellConfirmAction(this), new CleanCanvasAction2(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
