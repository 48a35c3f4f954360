package game3;

final class LeaveMatchAction
  implements Action
{
  @Override
  public final void perform() {
    // Sends action 100 first. The local player is then disabled, with item 100 and both heights
    // zeroed.
    NetworkClient.getInstance().sendAction((byte)100);
    PlayerRoster.getCurrentPlayer().disabled = true;
    PlayerRoster.getCurrentPlayer().currentItem = 100;
    PlayerRoster.getCurrentPlayer().currentHeight = 0;
    PlayerRoster.getCurrentPlayer().targetHeight = 0;
    PlayerRoster.getCurrentPlayer().usingSpecial = true;
  }
}
