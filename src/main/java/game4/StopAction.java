/*
 * Callback that sends a stop request with true and -1, then shows a please-wait dialog.
 */
package game4;

final class StopAction implements Callback
{

  public final void run()
  {
    GameClient.getInstance().sendStop(true, -1);
    GameCanvas.sendDialog(Strings.pleaseWait());
  }

  StopAction()
  {
  }
}
