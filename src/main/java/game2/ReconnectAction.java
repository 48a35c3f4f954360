/*
 * Command that reconnects the game client and then shows a waiting dialog.
 */
package game2;

final class ReconnectAction implements Command {
    @Override
    public final void run() {
        GameClient.getInstance().reconnect();
        GameCanvas.sendDialogWating(Strings.pleaseWait());
    }
}
