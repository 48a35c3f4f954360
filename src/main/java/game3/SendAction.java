package game3;

/**
 * Both values are cast to byte, so anything above 127 wraps to negative.
 */
final class SendAction
implements Action {
    private CraftingScreen model;

    SendAction(CraftingScreen model) {
        this.model = model;
    }

    @Override
    public final void perform() {
        ItemData item = (ItemData)this.model.formulas.elementAt(this.model.index);
        NetworkClient.getInstance().send((byte)item.timeLeft, (byte) 2, (byte)this.model.index);
    }
}
