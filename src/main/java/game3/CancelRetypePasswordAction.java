package game3;

final class CancelRetypePasswordAction implements Action {
  private NameInputAction owner;

  CancelRetypePasswordAction(NameInputAction owner) {
    this.owner = owner;
  }

  @Override
  public final void perform() {
    // Reopens the owning MainController's main menu list before clearing the input.
    this.owner.owner.owner.resetView();
    GameCanvas.clean();
  }
}
