/*
 * Acts on the trade screen's selected item. An unavailable item shows its reason. A status that
 * starts with the accept prefix shows a wait dialog and sends an item command. Any other status is
 * shown as it is.
 */
package game4;

final class CheckTradeAction implements Callback
{

  public final void run()
  {
    if(!owner.screen.getSelectedItem().available)
      GameCanvas.sendDialog(owner.screen.getSelectedItem().getReason());
    else
    if(owner.screen.getSelectedItem().status.startsWith(Strings.acceptPrefix()))
    {
      GameCanvas.sendDialog(Strings.pleaseWait());
      // The item id is narrowed to a byte before sending.
      GameClient.getInstance().sendItemCommand((byte)(int)owner.screen.getSelectedItem().id, (byte)1, (byte)-1);
    } else
    {
      GameCanvas.sendDialog(owner.screen.getSelectedItem().status);
    }
  }

  CheckTradeAction(TradeMenuCommand command)
  {
    super();
    owner = command;
  }

  private TradeMenuCommand owner;
}
