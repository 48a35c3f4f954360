package game3;

final class SaveAction
  implements Action
{
  private BauCuaGame game;
  
  SaveAction(BauCuaGame game)
  {
    this.game = game;
  }
  
  @Override
  public final void perform()
  {
    // A failure is printed and swallowed, so the caller never sees it.
    try
    {
      ProfileScreen.instance.showHistory(this.game);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
