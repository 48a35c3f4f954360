/*
 * Runs one of three ready-room commands chosen by a code. Code 0 toggles the player's ready state,
 * or starts the match when the player owns the room; 3 and 6 hand off to the screen. Any other
 * code does nothing.
 */
package game;

public class ReadyAction implements Action {

    private final int action;
    private final BauCuaScreen screen;

    public ReadyAction(BauCuaScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    public void run() {
        switch (this.action) {
            case 0:
                // Non-owners toggle: the local state and buttons change first, then the request is
                // sent with a wait dialog, and the menu button is replaced by one labelled for the
                // opposite step. Each new button holds a fresh code 0 action.
                if (screen.ownerId != TerrainMidlet.myInfo.id) {
                    if (screen.readyState == 0) {
                        screen.readyState = 1;
                        screen.refreshButtons();
                        GameCanvas.sendDialogWating(Strings.getSendingText());
                        GameController.getInstance().setReadyState(true);
                        screen.menuButton = new MenuItem2("Hủy Sẵn sàng", new ReadyAction(screen, 0));
                    } else {
                        screen.readyState = 0;
                        screen.refreshButtons();

                        screen.menuButton = new MenuItem2("Sẵn sàng", new ReadyAction(screen, 0));
                        GameCanvas.sendDialogWating(Strings.getSendingText());
                        GameController.getInstance().setReadyState(false);
                    }
                } else {
                        // The owner starts the match. A pot above the limit shows a
                        // not-enough-gold dialog instead.
                        if (GameScreen3.getPotValue(screen) > TerrainMidlet.myInfo.limit) {
                            GameCanvas.sendDialog(Strings.getNotEnoughGoldText());
                            return;
                        }
                    GameController.getInstance().startMatch();
                }
                return;
            case 3:
                screen.sendReadyIfActive();
                return;
            case 6:
                screen.submitTransfer();
                return;
            default:
        }
    }
}
