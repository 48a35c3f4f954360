/*
 * Asks the controller for a refresh, then shows a waiting dialog with the wait text.
 */
package game;

final class RetryWaitingAction implements Action {
    RetryWaitingAction() {
    }

    @Override
    public final void run() {
        GameController.getInstance().requestRefresh();
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
