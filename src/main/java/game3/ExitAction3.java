package game3;

final class ExitAction3
  implements Action
{
  private OwnerActionListener listener;

  ExitAction3(OwnerActionListener listener)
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
