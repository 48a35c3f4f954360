package game3;

final class CloseAction2 implements Action {
  private NameInputAction owner;

  CloseAction2(NameInputAction owner) {
    this.owner = owner;
  }

  @Override
  public final void perform() {
    // Refreshes the screen reached through the parent before clearing the input.
    this.owner.parent.screen.refresh();
    GameCanvas.clean();
  }
}
