/*
 * Reads an amount from the shared input dialog. A non-negative int within the player's money is
 * sent, and every player's selected flag is cleared. A larger amount shows a not-enough-money
 * dialog with the current money.
 */
package game4;

final class ParseInputAction implements Callback
{

  public final void run()
  {
    int num;
    try
    {
      // Text that is not a number, or that is negative, returns before GameCanvas.clean runs.
      num = Integer.parseInt(GameCanvas.fromInput.scrollBar.getText());
      if(num < 0)
        return;
    }
    catch(Exception _ex)
    {
      return;
    }
    GameCanvas.clean();
    if(num > TerrainMidlet.myInfo.money)
    {
      GameCanvas.sendDialog((new StringBuffer()).append(Strings.notEnoughMoney()).append(TerrainMidlet.myInfo.money).toString());
    } else
    {
      GameClient.getInstance().sendAmount(num);
      for(int i = 0; i < owner.parent.parent.screen.players.size(); i++)
        ((PlayerData)owner.parent.parent.screen.players.elementAt(i)).selected = false;

    }
  }

  ParseInputAction(InputNameAction action)
  {
    super();
    owner = action;
  }

  private InputNameAction owner;
}
