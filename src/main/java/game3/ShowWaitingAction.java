/*
 * Action that requests the lobby from the server, then shows a waiting dialog.
 */
package game3;

final class ShowWaitingAction
        implements Action {

    @Override
    public final void perform() {
        NetworkClient.getInstance().requestLobby();
        GameCanvas.sendDialogWaiting(Strings.pleaseWait());
    }
}
