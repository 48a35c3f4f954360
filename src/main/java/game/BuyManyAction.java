/*
 * Opens the shared input form, submitting to BuyManyInputAction and cancelling through
 * ClearCanvasAction2, then makes it the active input system.
 */
package game;

final class BuyManyAction implements Action {
  final ItemMenu menu;

  BuyManyAction(ItemMenu menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    GameCanvas.fromInput.open("Mua nhi\u1ec1u", (Action)new BuyManyInputAction(this), (Action)new ClearCanvasAction2(), 1);
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }
}
