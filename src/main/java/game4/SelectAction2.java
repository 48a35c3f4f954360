/*
 * Callback that puts a MenuScreen into quantity mode starting at 1, clears every item's chosen
 * quantity and mark, removes the left command, and picks the center command from the selected
 * item's two price fields.
 */
package game4;

final class SelectAction2 implements Callback
{
    private MenuScreen screen;
    private final MenuItem bothCommand;
    private final MenuItem extraCommand;
    private final MenuItem plainCommand;
    
    SelectAction2(final MenuScreen screen, final MenuItem bothCommand, final MenuItem extraCommand, final MenuItem plainCommand) {
        this.screen = screen;
        this.bothCommand = bothCommand;
        this.extraCommand = extraCommand;
        this.plainCommand = plainCommand;
    }
    
    @Override
	public final void run() {
        this.screen.quantityMode = true;
        this.screen.quantity = 1;
        for (int i = 0; i < this.screen.items.size(); ++i) {
            ((ItemData2)this.screen.items.elementAt(i)).maxStack = 0L;
            ((ItemData2)this.screen.items.elementAt(i)).exactCount = false;
        }
        // A value of -1 marks a price as unset. Both set gives bothCommand, and only extraCount
        // set gives extraCommand. Anything else gives plainCommand: for example, quantity 10 with
        // extraCount -1, or both unset.
        if (this.screen.selectedItem.extraCount == -1 || this.screen.selectedItem.quantity == -1) {
            if (this.screen.selectedItem.quantity == -1 && this.screen.selectedItem.extraCount != -1) {
                this.screen.centerCommand = this.extraCommand;
            }
            else {
                this.screen.centerCommand = this.plainCommand;
            }
        }
        else {
            this.screen.centerCommand = this.bothCommand;
        }
        this.screen.leftCommand = null;
    }
}
