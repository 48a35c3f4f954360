package game3;

final class BuyAction
  implements Action
{
  private TerrainMapScreen service;

  BuyAction(TerrainMapScreen sm)
  {
    this.service = sm;
  }

  @Override
  public final void perform()
  {
    // Ignored while a cooldown is running.
    if (this.service.cooldown == 0)
    {
      boolean mpFillMode = !((PlayerState)this.service.players.elementAt(
        TerrainMapScreen.getMyIndex(this.service))).ready;
      // Only a player becoming ready gets the balance check and a cooldown of 30. Both requests
      // are sent either way: the item slots, then the new ready flag.
      if (mpFillMode)
      {
        if (TerrainMidlet.myInfo.money < TerrainMapScreen.getHintLevel(service))
        {
          GameCanvas.sendDialog(Strings.notEnoughMoneyText());
          return;
        }
        service.cooldown = 30;
      }
      GameCanvas.sendDialogWating( Strings.waitingText());
      NetworkClient.getInstance().sendItemSlots(service.slotTypes);
      NetworkClient.getInstance().sendReady(mpFillMode);
    }
  }
}
