package game3;

final class ShopConfirmNoAction
  implements Action
{
  private OwnerActionListener listener;

  ShopConfirmNoAction(OwnerActionListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void perform() {
    // The owner is marked inactive before the canvas is cleared.
    this.listener.owner.resettable = false;
    GameCanvas.clean();
  }
}
