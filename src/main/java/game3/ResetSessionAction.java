/*
 * Asks the shared NetworkClient to reset its session.
 */
package game3;

final class ResetSessionAction implements Action {
    @Override
    public final void perform() {
        NetworkClient.getInstance().resetSession();
    }
}
