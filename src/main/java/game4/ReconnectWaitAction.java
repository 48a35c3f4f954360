/*
 * Starts a connection through Game and shows a waiting dialog until it is done.
 */
package game4;

final class ReconnectWaitAction implements Callback {
  @Override
  public final void run() {
    Game.getInstance().connect();
    GameCanvas.sendDialogWating(Strings.pleaseWait());
  }
}
