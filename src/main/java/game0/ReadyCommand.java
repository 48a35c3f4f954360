/*
 * Dispatches a BauCuaScreen menu command by actionId. Id 0 toggles the ready state for a non-host
 * or starts the game for the host. Ids 3 and 6 forward to the screen, and every other id does
 * nothing.
 */
package game0;

public class ReadyCommand implements Action {

    private final int actionId;
    private final BauCuaScreen owner;

    public ReadyCommand(BauCuaScreen owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public void perform() {
        switch (this.actionId) {
            case 0:
                // The player is host when the screen's hostId equals the local player's id.
                if (this.owner.hostId != TerrainMidlet.myInfo.id) {
                    // isReady 0 means not ready: mark ready, refresh the list, show the wait
                    // dialog and notify the server.
                    if (this.owner.isReady == 0) {
                        this.owner.isReady = 1;
                        this.owner.refreshPlayers();
                        GameCanvas.sendDialogWating(Text.pleaseWaitText());
                        Engine.getInstance().sendReady(true);
                        // The new button carries another id-0 command, so pressing it again takes
                        // the else branch and cancels readiness.
                        this.owner.centerButton = new MenuItem("Hủy Sẵn sàng", new ReadyCommand(this.owner, 0));
                    } else {
                        // Cancelling mirrors the ready path with the flag cleared and the plain
                        // ready label restored.
                        this.owner.isReady = 0;
                        this.owner.refreshPlayers();
                        this.owner.centerButton = new MenuItem("Sẵn sàng", new ReadyCommand(this.owner, 0));
                        GameCanvas.sendDialogWating(Text.pleaseWaitText());
                        Engine.getInstance().sendReady(false);
                    }
                } else {
                    // For the host, a money shortfall shows a dialog. sendStartGame runs
                    // only when it was not shown.
                    if (MapScreen.requiredMoney(this.owner) > TerrainMidlet.myInfo.money) {
                        GameCanvas.sendDialog(Text.notEnoughMoneyText());
                        return;
                    }

                    Engine.getInstance().sendStartGame();
                }
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            default:
                break;
            // Case 3 sits after default but is still matched by value.
            case 3:
                this.owner.onMenuCommand3();
                break;
            case 6:
                this.owner.onMenuCommand6();
        }

    }
}
