/*
 * Same form and title as BuyManyAction, but the submit step runs BuyManyOptionInputAction; the
 * form is then made the active input system.
 */
package game;

final class BuyManyOption implements Action {
  final ItemMenu menu;

  BuyManyOption(ItemMenu menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    GameCanvas.fromInput.open("Mua nhi\u1ec1u", (Action)new BuyManyOptionInputAction(this), (Action)new ClearCanvasAction2(), 1);
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }
}
