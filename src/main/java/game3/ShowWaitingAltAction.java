/*
 * Action that asks the server for the lobby and then shows a waiting dialog.
 */
package game3;

final class ShowWaitingAltAction
        implements Action {

    @Override
    public final void perform() {
        NetworkClient.getInstance().requestLobby();
        GameCanvas.sendDialogWaiting(Strings.pleaseWait());
    }
}
