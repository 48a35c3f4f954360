package game2;

final class ConfirmCommand
implements Command {

    private MapScreen owner;

    ConfirmCommand(MapScreen mapScreen) {
        this.owner = mapScreen;
    }
    
    public final void run() {
        int requiredResources = MapScreen.getRequiredCoins(owner);

        // The dialog does not stop the request: slot states are sent and flushed either way.
        if (requiredResources > TerrainMidlet.myInfo.coins) {
            GameCanvas.sendDialog(Strings.getConfirmMessage());
        }
        GameClient.getInstance().sendSlotStates(owner.slotStates);
        GameClient.getInstance().flushRequests();
    }
}
