/*
 * Sends the id of the level entry at the list's selected index to the server, shows a confirmation
 * dialog and turns touch back on for the list screen.
 */
package game2;

final class ConfirmSelectAction
implements Command {
    private ItemListScreen owner;

    ConfirmSelectAction(ItemListScreen itemListScreen) {
        this.owner = itemListScreen;
    }

    @Override
    public final void run() {
        GameClient.getInstance().selectItem(((LevelInfo)this.owner.items.elementAt(this.owner.selectedIndex)).id);
        GameCanvas.sendDialog(Strings.selectedMessage());
        ItemListScreen.touchEnabled = true;
    }
}
