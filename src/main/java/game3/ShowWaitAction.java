package game3;

/**
 * Center button of RoomListScreen. It disconnects first, then shows the waiting dialog.
 */
final class ShowWaitAction implements Action {
    private RoomListScreen screen;
    
    ShowWaitAction(final RoomListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void perform() {
        RoomListScreen.showWaiting();
    }
}
