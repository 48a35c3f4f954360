/*
 * Sends a leave request with code -2, then clears the room screen's menu and select commands.
 */
package game;

final class LogoutAction implements Action {
    private RoomScreen screen;

    LogoutAction(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    @Override
    public final void run() {
        GameController.getInstance().sendLeave((byte) -2);
        this.screen.menuCommand = null;
        this.screen.selectCommand = null;
    }
}
