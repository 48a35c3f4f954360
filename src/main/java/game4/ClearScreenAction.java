/*
 * Callback that only calls GameCanvas.clean when run.
 */
package game4;

final class ClearScreenAction implements Callback
{

  public final void run()
  {
    GameCanvas.clean();
  }

  ClearScreenAction()
  {
  }
}
