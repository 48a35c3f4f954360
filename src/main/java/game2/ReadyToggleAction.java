/*
 * Menu command whose effect depends on actionId. Id 0 toggles this player's ready state, or starts
 * the game when the player is the bank. Id 3 runs confirmIfBank, id 6 runs confirmTransfer, and
 * any other id does nothing.
 */
package game2;

public class ReadyToggleAction implements Command
{

    private final int actionId;
    private final BauCuaGame game;

    public ReadyToggleAction(BauCuaGame game, final int actionId) {
        this.actionId = actionId;
        this.game = game;
    }

    @Override
    public void run() {
        int actionId = this.actionId;
        if (actionId != 0) {
            if (actionId != 3) {
                if (actionId == 6) {
                    game.confirmTransfer();
                }
            }
            else {
                game.confirmIfBank();
            }
        }
        else if (game.bankIndex != TerrainMidlet.myInfo.id) {
            if (game.myReady == 0) {
                game.myReady = 1;
                game.refreshState();
                GameCanvas.sendDialogWating(Texts.readyWaitText());
                GameClient.getInstance().setReady(true);
                game.readyButton = new MenuItem("Hủy Sẵn sàng", new ReadyToggleAction(game, 0));
            }
            else {
                game.myReady = 0;
                game.refreshState();
                game.readyButton = new MenuItem("Sẵn sàng", new ReadyToggleAction(game, 0));
                GameCanvas.sendDialogWating(Texts.readyWaitText());
                GameClient.getInstance().setReady(false);
            }
        }
        else {
            // The bank can start only if its money covers MapScreen.requiredMoney; otherwise a
            // dialog is shown and nothing is sent.
            if (MapScreen.requiredMoney(game) > TerrainMidlet.myInfo.money) {
                GameCanvas.sendDialog(Texts.notEnoughMoneyText());
                return;
            }
            GameClient.getInstance().startGame();
        }
    }
}
