/*
 * Routes further input to the shared text input screen.
 */
package game4;

final class UseTextInputAction implements Callback {
  @Override
  public final void run() {
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }
}
