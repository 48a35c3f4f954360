/*
 * Asks the controller to purchase the item id fixed at construction, in mode 1.
 */
package game;

final class BuyItemAction implements Action {

  private final int itemId;

  BuyItemAction(int itemId) {
    this.itemId = itemId;
  }

  @Override
  public final void run() {
    GameController.getInstance().purchase((byte) 1, this.itemId);
  }
}
