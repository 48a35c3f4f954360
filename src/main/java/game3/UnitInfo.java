package game3;

/**
 * Entry of the room's player list: asks the server for that player's info.
 */
final class UnitInfo implements Action {
    private final PlayerState player;

    UnitInfo(PlayerState player) {
        this.player = player;
    }

    @Override
    public final void perform() {
        GameCanvas.sendDialogWaiting(Strings.waitingText());
        NetworkClient.getInstance().requestPlayerInfo(this.player.id);
    }
}
