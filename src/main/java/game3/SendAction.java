/*
 * Action sending the crafting screen's selected formula to the network client: its timeLeft
 * narrowed to a byte, constant 2, and the index.
 */
package game3;

final class SendAction
implements Action {
    private CraftingScreen screen;

    SendAction(CraftingScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        ItemData item = (ItemData)this.screen.formulas.elementAt(this.screen.index);
        NetworkClient.getInstance().send((byte)item.timeLeft, (byte) 2, (byte)this.screen.index);
    }
}
