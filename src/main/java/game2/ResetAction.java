/*
 * Sends a reset request with true and -1, then shows a waiting dialog.
 */
package game2;

final class ResetAction implements Command {

    ResetAction() {
    }

    @Override
    public final void run() {
        GameClient.getInstance().sendReset(true,-1);
        GameCanvas.sendDialog(Strings.waitingText());

    }
}
