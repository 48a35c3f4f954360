/*
 * Opens the input dialog with the selected message's body, with an edit button and a blank button
 * that share one callback plus a cancel button, and makes that dialog the active input.
 */
package game2;

final class ItemOptionCommand
implements Command {

    final ScrollMenuScreen owner;

    ItemOptionCommand(ScrollMenuScreen scrollMenuScreen) {
        this.owner = scrollMenuScreen;
    }
    
    public final void run() {
        // A selection outside the list does nothing.
        if (owner.selected < 0 || owner.selected >= owner.items.size()) {
            return;
        }
        MessageItem message = (MessageItem)owner.items.elementAt(owner.selected);
        OpenInputCallback callback = new OpenInputCallback(this);
        GameCanvas.inputDialog.show(message.body, new MenuItem(Strings.getEditLabel(), callback), new MenuItem("", callback), new MenuItem(Strings.getCancelLabel(), new ClearCanvasAction2()));
        GameCanvas.inputSystem = GameCanvas.inputDialog;
    }
}
