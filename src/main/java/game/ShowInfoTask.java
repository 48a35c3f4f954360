/*
 * Shows the Strings.info text through GameCanvas.sendDialog.
 */
package game;

final class ShowInfoTask implements Action {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.info());
    }
}
