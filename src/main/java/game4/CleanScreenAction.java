/*
 * Callback that only clears the canvas when run.
 */
package game4;

final class CleanScreenAction implements Callback {
  public final void run() {
      GameCanvas.clean();
  }
}
