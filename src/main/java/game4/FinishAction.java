/*
 * Callback that resets its BetState owner, then deactivates the shared scroll menu.
 */
package game4;

final class FinishAction implements Callback {
  private BetState owner;
  FinishAction(BetState owner) {
    this.owner = owner;
  }
  public final void run() {
    owner.reset();
    GameCanvas.scrollMenu.active = false;
  }
}
