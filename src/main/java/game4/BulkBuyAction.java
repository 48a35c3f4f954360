/*
 * Opens the shared text input with BulkBuyConfirmAction and CleanCanvasAction2 as its callbacks,
 * then makes that input active.
 */
package game4;

final class BulkBuyAction implements Callback {
   final MenuScreen owner;

   BulkBuyAction(MenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      GameCanvas.fromInput.openInput("Mua nhi\u1ec1u", new BulkBuyConfirmAction(this), new CleanCanvasAction2(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
