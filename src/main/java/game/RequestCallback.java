/*
 * Closes the battle screen's dialog and sends a request chosen by requestType, aimed at targetId.
 */
package game;

final class RequestCallback implements Action {

    private BattleScreen panel;

    RequestCallback(BattleScreen panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.dialogOpen = false;
        // A type of 0 or below is sent negated as a byte, so -2 sends 2. The other branches also
        // show a waiting dialog.
        if (panel.requestType <= 0) {
            GameController.getInstance().sendRequest((byte) -panel.requestType, panel.targetId);
        } else if (panel.requestType == 3) {
            GameController.getInstance().requestList(true, -1);
            GameCanvas.sendDialogWating(Strings.waitText());
        } else if (panel.requestType == 5) {
            // targetId is narrowed to a byte and paired with the id of ListScreen.current's
            // selected entry.
            GameController.getInstance().sendWithTarget((byte) panel.targetId,
                ListScreen.current.selected.id);
            GameCanvas.sendDialogWating(Strings.waitText());
        } else {
            GameController.getInstance().sendById(panel.targetId);
            GameCanvas.sendDialogWating(Strings.waitText());
        }
    }
}
