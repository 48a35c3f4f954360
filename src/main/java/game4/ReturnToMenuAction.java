/*
 * On a locked grid menu, returns to the stored screen or, if none is stored, runs the item list.
 * On an unlocked one, it sets the game state to -2.
 */
package game4;

final class ReturnToMenuAction implements Callback {
  private GridMenuScreen screen;

  ReturnToMenuAction(GridMenuScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    if (this.screen.locked) {
      if (this.screen.screen != null) {
        this.screen.screen.show();
      } else {
        ItemListScreen.instance.run();
      }
    } else {
      Game.getInstance().setState((byte)-2);
    }
  }
}
