/*
 * Callback that empties the items vector of the owning menu command's screen.
 */
package game4;

final class ClearListAction implements Callback
{

  public final void run()
  {
    owner.screen.items.removeAllElements();
  }

  ClearListAction(MainMenuCommand menuCommand)
  {
    super();
    owner = menuCommand;
  }

  private MainMenuCommand owner;
}
