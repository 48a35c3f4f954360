/*
 * Sends request type 0 for the selected shop item with the chosen amount.
 */
package game4;

final class SendRequestAction2 implements Callback {
  private MainMenu2 owner;

  SendRequestAction2(MainMenu2 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // The amount is cast to byte, so only values up to 127 pass through unchanged.
    this.owner.owner.sendRequest((byte)0, ShopScreen2.getSelected().id, (byte)ShopScreen2.amount);
  }
}
