package game0;

final class BuyAction implements Action {
    private MapScreen owner;

    BuyAction(MapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Compares the cart total with myInfo.damage; the slot states are sent and flushed only when
        // the total is affordable.
        if (MapScreen.totalPrice(owner) > TerrainMidlet.myInfo.damage) {
            GameCanvas.sendDialog(Strings.insufficientMessage());
            return;
        }
        Engine.getInstance().sendSlotStates(owner.slotStates);
        Engine.getInstance().flush();
    }
}
