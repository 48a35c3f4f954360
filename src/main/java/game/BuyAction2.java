/*
 * Buys the shop's selected item in mode 1 with the pending quantity, through the shop screen
 * reached via the owning UpgradeAction2.
 */
package game;

final class BuyAction2 implements Action {

  private UpgradeAction2 owner;

  BuyAction2(UpgradeAction2 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.screen.buy((byte) 1, ShopScreen.selectedItem().id, (byte) ShopScreen.quantity);
  }
}
