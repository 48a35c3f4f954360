package game3;

final class BuyAction
  implements Action
{
  private TerrainMapScreen screen;

  BuyAction(TerrainMapScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void perform()
  {
    // Ignored while a cooldown is running.
    if (this.screen.cooldown == 0)
    {
      boolean becomingReady = !((PlayerState)this.screen.players.elementAt(
        TerrainMapScreen.getMyIndex(this.screen))).ready;
      // Only a player becoming ready gets the balance check and a cooldown of 30. Both requests
      // are sent either way: the item slots, then the new ready flag.
      if (becomingReady)
      {
        if (TerrainMidlet.myInfo.money < TerrainMapScreen.getBet(screen))
        {
          GameCanvas.sendDialog(Strings.notEnoughMoneyText());
          return;
        }
        screen.cooldown = 30;
      }
      GameCanvas.sendDialogWaiting( Strings.waitingText());
      NetworkClient.getInstance().sendItemSlots(screen.slotTypes);
      NetworkClient.getInstance().sendReady(becomingReady);
    }
  }
}
