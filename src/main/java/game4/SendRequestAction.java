/*
 * Callback that asks the game singleton to send action code 2.
 */
package game4;

final class SendRequestAction implements Callback {
  public final void run() {
    Game.instance().sendAction(2);
  }
}
