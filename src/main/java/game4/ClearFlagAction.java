/*
 * Callback that sets the owning WheelScreen's prizeTaken flag back to false when run.
 */
package game4;

final class ClearFlagAction implements Callback
{

  public final void run()
  {
    owner.prizeTaken = false;
  }

  ClearFlagAction(WheelScreen bombWithdrawScreen)
  {
    super();
    owner = bombWithdrawScreen;
  }

  private WheelScreen owner;
}
