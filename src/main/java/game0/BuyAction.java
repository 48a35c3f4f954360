package game0;

final class BuyAction implements Action {
    private MapScreen owner;

    BuyAction(MapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Compares the cart total with myInfo.damage, and the slot states are sent and flushed in
        // either case.
        if (MapScreen.totalPrice(owner) > TerrainMidlet.myInfo.damage) {
            GameCanvas.sendDialog(Strings.insufficientMessage());
        }
        Engine.getInstance().sendSlotStates(owner.slotStates);
        Engine.getInstance().flush();
    }
}
