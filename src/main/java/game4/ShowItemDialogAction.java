/*
 * When the list's selectedIndex lies within its items, opens the message dialog with that entry's
 * description and makes the dialog the input target. Both the Use command and the empty-labelled
 * second command run the same OpenInputAction, and cancel cleans the screen.
 */
package game4;

final class ShowItemDialogAction implements Callback {

    final ListScreen list;

    ShowItemDialogAction(ListScreen list) {
        this.list = list;
    }

    @Override
    public final void run() {
        if (this.list.selectedIndex >= 0 && this.list.selectedIndex < this.list.items.size()) {
            ItemInfo2 itemData2 = (ItemInfo2) this.list.items.elementAt(this.list.selectedIndex);
            OpenInputAction actionItem = new OpenInputAction(this);
            MenuItem itemCommand = new MenuItem(Strings.getUseLabel(), actionItem);
            MenuItem itemRating = new MenuItem("", actionItem);
            GameCanvas.messageDialog.show(itemData2.description, itemCommand, itemRating, new MenuItem(Strings.getCancelLabel(), new CleanScreenAction()));
            GameCanvas.inputSystem = GameCanvas.messageDialog;
        }
    }
}
