package game3;

final class PlayLevelAction implements Action {
  private ConfirmAction confirm;
  
  PlayLevelAction(ConfirmAction confirm) {
    this.confirm = confirm;
  }
  
  @Override
  public final void perform() {
    // Sends request 1, 0 with the name of the selected entry.
    NetworkClient.getInstance().sendRequest(
      (byte)1, (byte)0, 
      this.confirm.owner.selectedItem().name);
  }
}
