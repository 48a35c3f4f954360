package game3;

/**
 * Sends option 2 through the shared network client.
 */
final class SelectOptionAction implements Action {

    @Override
    public final void perform() {
        NetworkClient.getInstance().selectOption(2);
    }
}
