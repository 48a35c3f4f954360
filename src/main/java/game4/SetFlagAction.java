/*
 * Callback that sets confirmed to true on the screen reached through its NewGameAction's parent.
 */
package game4;

final class SetFlagAction implements Callback
{

  public final void run()
  {
    owner.parent.screen.confirmed = true;
  }

  SetFlagAction(NewGameAction action)
  {
    super();
    owner = action;
  }

  private NewGameAction owner;
}
