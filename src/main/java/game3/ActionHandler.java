/*
 * Runs the room command picked by the id fixed at construction. Id 0 toggles the ready flag when
 * currentTurn is not this player's id, and otherwise asks the server to start the game. Id 3
 * confirms a bet and id 6 confirms a transfer. Any other id does nothing.
 */
package game3;

public class ActionHandler implements Action {
  private final int actionId;
  private final BauCuaGame owner;

  public ActionHandler(BauCuaGame owner, int actionId) {
    this.actionId = actionId;
    this.owner = owner;
  }

  @Override
  public void perform() {
    switch (actionId) {
      case 0:
        if (owner.currentTurn != TerrainMidlet.myInfo.id) {
          // non-host players toggle their ready state
          if (owner.ready == 0) {
            // The local flag and the player list change before the server is told. The new center
            // command is again id 0, so the next press toggles back.
            owner.ready = 1;
            owner.refreshPlayers();
            GameCanvas.sendDialogWaiting(Strings.waitingText());
            NetworkClient.getInstance().sendReady(true);
            BauCuaGame game = this.owner;
            game.centerCommand = new MenuItem("H\u1ee7y S\u1eb5n s\u00e0ng", new ActionHandler(game, 0));
          } else {
            owner.ready = 0;
            owner.refreshPlayers();
            BauCuaGame game = this.owner;
            game.centerCommand = new MenuItem("S\u1eb5n s\u00e0ng", new ActionHandler(game, 0));
            GameCanvas.sendDialogWaiting(Strings.waitingText());
            NetworkClient.getInstance().sendReady(false);
          }
        } else {
          // Without enough money only the dialog shows; startGame is not sent.
          if (owner.bet > TerrainMidlet.myInfo.money) {
            GameCanvas.sendDialog(Strings.notEnoughMoneyText());
            return;
          }

          // Reached only when the bet fits within the player's money.
          NetworkClient.getInstance().startGame();
        }
        break;
      case 3:
        this.owner.confirmBetIfActive();
        break;
      case 6:
        this.owner.confirmTransfer();
        break;
    }

  }
}
