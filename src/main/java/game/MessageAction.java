/*
 * Shows the notice message from Texts in a dialog when run.
 */
package game;

final class MessageAction implements Action {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Texts.noticeMessage());
    }
}
