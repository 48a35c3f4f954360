package game3;

final class CancelRetypePasswordAction implements Action {
  private NameInputAction owner;

  CancelRetypePasswordAction(NameInputAction owner) {
    this.owner = owner;
  }

  @Override
  public final void perform() {
    // Reopens the main menu list of the owning rename action before clearing the input.
    this.owner.owner.owner.resetView();
    GameCanvas.clean();
  }
}
