/*
 * Requests an update from the controller, then shows a waiting dialog.
 */
package game;

final class WaitDialogAction implements Action {
    @Override
    public final void run() {
        GameController.getInstance().requestUpdate();
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
