/*
 * Opens a rename prompt for the owning menu screen's selected item and makes that prompt the
 * active input; out-of-range selections are ignored.
 */
package game2;

final class OpenInputCallback implements Command {
    final ItemOptionCommand owner;
    
    OpenInputCallback(ItemOptionCommand what) {
        owner = what;
    }
    
    @Override
    public final void run() {
        ScrollMenuScreen screen = owner.owner;
        
        if (screen.selected < 0 || screen.selected >= screen.items.size()) {
            return;
        }
        
        // Any positive field_27 blocks renaming and shows a busy message instead.
        if (GameCanvas.field_27 > 0) {
            GameCanvas.sendDialog(Strings.busyMessage());
            return;
        }
        
        MessageItem item = (MessageItem)screen.items.elementAt(screen.selected);
        GameCanvas.fromInput.show(Strings.renamePrompt() + item.title + ":", new RenameAction(this),
                new RefreshCanvasAction(), 0);
        // Set after show so the canvas routes input to the prompt that is now open.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
    
}
