/*
 * Opens the shared input form with a RechargeCommand built on this action for confirm and a
 * ClearCanvasTask for cancel, then routes input to that form.
 */
package game3;

final class InputTypeAction implements Action {
   final ShopScreen owner;

   InputTypeAction(ShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public void perform() {
    GameCanvas.inputForm.open("Đổi nhiều", new RechargeCommand(this), new ClearCanvasTask(), 1);
    GameCanvas.inputSystem = GameCanvas.inputForm;
   }
}
