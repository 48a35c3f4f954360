/*
 * Wraps another callback: clears GameCanvas.inputSystem, resets the main menu layout if cScreen is
 * active, then runs the wrapped callback.
 */
package game1;

final class CleanupWrapper implements Callback {
  private final Callback inner;

  CleanupWrapper(final Callback inner) {
    this.inner = inner;
  }

  @Override
  public final void execute() {
    GameCanvas.inputSystem = null;
    if (GameCanvas.cScreen.active) {
      MainMenu.instance.resetLayout();
    }
    this.inner.execute();
  }
}
