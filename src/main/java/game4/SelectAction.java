/*
 * Callback that sends a selection with bytes 1 and 1 and the id of the entry selected on the
 * owner's screen.
 */
package game4;

final class SelectAction implements Callback
{

  public final void run()
  {
    GameClient.getInstance().sendSelection((byte)1, (byte)1, owner.screen.getSelected().id);
  }

  SelectAction(ConfirmExitAction action)
  {
    super();
    owner = action;
  }

  private ConfirmExitAction owner;
}
