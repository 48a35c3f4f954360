/*
 * Closes whatever dialog or input is showing, by calling GameCanvas.clean.
 */
package game4;

final class ClearScreenAction2 implements Callback {
  @Override
  public final void run() {
    GameCanvas.clean();
  }
}
