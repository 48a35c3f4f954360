/*
 * Resets the owning menu's state, then clears the dialogs on screen.
 */
package game4;

final class ExitGameAction2 implements Callback {
  private GameMenu owner;

  ExitGameAction2(GameMenu owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.resetState();
    GameCanvas.clean();
  }
}
