package game3;

/**
 * Connects to the server highlighted in the login screen's server list and saves its index, as
 * ServerSelectCommand does after the list was loaded.
 */
final class ConfirmChoiceAction implements Action {
    private ValidateInputAction owner;

    ConfirmChoiceAction(ValidateInputAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        LoginScreen screen = this.owner.screen;
        TerrainMidlet.host = Mover.names[screen.serverIndex];
        TerrainMidlet.port = Mover.offsets[screen.serverIndex] & 0xFFFF;
        screen.startLogin();
        GameUtil.saveByte("mcntn_data", screen.serverIndex);
    }
}
