/*
 * Asks the confirm question; a yes runs ResetStatsAction and a no runs DeclineAction, both bound
 * to the same ChipBoard.
 */
package game;

final class OpenDialogAction implements Action {
  private ChipBoard owner;
  
  OpenDialogAction(ChipBoard chipBoard) {
    this.owner = chipBoard;
  }
  
  @Override
  public final void run() {
    GameCanvas.showConfirm(Texts.confirmQuestion(), (Action)new ResetStatsAction(this.owner), (Action)new DeclineAction(this.owner));
  }
}
