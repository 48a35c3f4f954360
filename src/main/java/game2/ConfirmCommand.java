package game2;

final class ConfirmCommand
implements Command {

    private MapScreen owner;

    ConfirmCommand(MapScreen mapScreen) {
        this.owner = mapScreen;
    }
    
    public final void run() {
        int requiredResources = MapScreen.getRequiredCoins(owner);

        // When coins are short, the dialog is shown and the slot states are not sent.
        if (requiredResources > TerrainMidlet.myInfo.coins) {
            GameCanvas.sendDialog(Strings.getConfirmMessage());
            return;
        }
        GameClient.getInstance().sendSlotStates(owner.slotStates);
        GameClient.getInstance().flushRequests();
    }
}
