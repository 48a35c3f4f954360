/*
 * Confirm-yes callback used by EquipScreen.confirmUse: sends item request code 2 with empty
 * arguments, shows a loading wait message, then zeroes the screen's selected and pending indices.
 */
package game4;

final class ClearSelectionAction2 implements Callback
{
    private EquipScreen screen;
    
    ClearSelectionAction2(final EquipScreen screen) {
        this.screen = screen;
    }
    
    @Override
	public final void run() {
        GameClient.getInstance().sendItemRequest((byte)2, null, (short)(-1), (byte)(-1));
        GameCanvas.showWaitMessage(Strings.loadingText());
        this.screen.selectedIndex = 0;
        this.screen.pendingIndex = 0;
    }
}
