/*
 * Callback whose run method does nothing.
 */
package game4;

final class NoopAction implements Callback
{

  public final void run()
  {
  }

  NoopAction()
  {
  }
}
