/*
 * Callback whose execution only delegates to GameCanvas.clean.
 */
package game1;

final class ClearScreenAction2 implements Callback {
  @Override
  public final void execute() {
    GameCanvas.clean();
  }
}
