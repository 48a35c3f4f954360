/*
 * Callback that calls the client's showWaiting and then displays the waiting dialog.
 */
package game1;

final class ShowWaitingAction
implements Callback {
    @Override
    public final void execute() {
        NetworkClient.getInstance().showWaiting();
        GameCanvas.sendDialogWating(Strings.waiting());
    }
}
