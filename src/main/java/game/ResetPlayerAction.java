package game;

final class ResetPlayerAction implements Action {

  private ItemListScreen screen;

  ResetPlayerAction(ItemListScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    // Shows the wait dialog and clears the shared animating flag.
    ItemListScreen.showWaitDialog();
    ItemListScreen.animating = false;
  }
}
