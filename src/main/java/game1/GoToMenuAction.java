/*
 * Sends request code 6 to the server; nothing changes locally.
 */
package game1;

final class GoToMenuAction
implements Callback {
    @Override
    public final void execute() {
        NetworkClient.getInstance().sendRequest(6);
    }
}
