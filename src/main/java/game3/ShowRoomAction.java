package game3;

/**
 * Host-only room menu entry, the counterpart of RequestAction: sends the refresh request with
 * flag false.
 */
final class ShowRoomAction implements Action {

    @Override
    public final void perform() {
        NetworkClient.getInstance().sendRefresh(false, -1);
        GameCanvas.sendDialog(Strings.doneMessage());
    }
}
