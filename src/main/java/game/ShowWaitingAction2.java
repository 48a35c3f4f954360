/*
 * Requests a refresh from the controller, then shows the waiting dialog with the wait text.
 */
package game;

final class ShowWaitingAction2 implements Action {
    ShowWaitingAction2() {
    }

    @Override
    public final void run() {
        GameController.getInstance().requestRefresh();
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
