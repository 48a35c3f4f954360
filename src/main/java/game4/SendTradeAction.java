/*
 * Requests a trade with the entry selected in the owner's list screen and shows a waiting dialog.
 * Nothing happens for an index outside the list, such as -1, or for an entry carrying the player's
 * own id.
 */
package game4;

final class SendTradeAction implements Callback {
    private MainMenuCommand owner;

    SendTradeAction(MainMenuCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ListScreen screen = this.owner.screen;
        int index = screen.selectedIndex;
        if (index >= 0 && index < screen.items.size()) {
            ItemInfo2 item = (ItemInfo2)screen.items.elementAt(index);
            if (item.id != TerrainMidlet.myInfo.id) {
                Game.getInstance().requestTrade(item.id);
                GameCanvas.sendDialogWating(Strings.waitingText() + "...");
            }
        }

    }
}
