/*
 * Callback whose run method does nothing.
 */
package game4;

final class EmptyAction implements Callback
{

  public final void run()
  {
  }

  EmptyAction()
  {
  }
}
