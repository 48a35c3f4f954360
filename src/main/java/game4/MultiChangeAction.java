/*
 * Callback that opens the shared input dialog with its own prompt. OK runs a TransferAction bound
 * to this action, and cancel runs a CleanCanvasAction2.
 */
package game4;

final class MultiChangeAction implements Callback
{

  public void run()
  {
    GameCanvas.fromInput.setup("Đổi nhiều", new TransferAction(this), new CleanCanvasAction2(), 1);
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }

  MultiChangeAction(ShopScreen menu)
  {
    super();
    owner = menu;
  }

  final ShopScreen owner;
}
