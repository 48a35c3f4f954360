/*
 * Command that sends request code 6 to the server.
 */
package game2;

final class OpenMenuAction
implements Command {
    @Override
    public final void run() {
        GameClient.getInstance().sendRequest(6);
    }
}
