/*
 * Opens the text prompt for the owning menu's selected entry, or shows the busy dialog while
 * GameCanvas.busyCounter is positive; a selection outside the entry list does nothing.
 */
package game0;

final class AddItemCommand implements Action {
    @Override
    public final void perform() {
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.entries.size()) {
            if (GameCanvas.busyCounter > 0) {
                GameCanvas.sendDialog(Text.busyText());
            } else {
                PlayerData2 entry = (PlayerData2) this.owner.entries.elementAt(this.owner.selectedIndex);
                GameCanvas.fromInput.show(Text.inputPromptText() + entry.name + ":", new SaveNameAction2(this), new CancelInputAction(), 0);
                // Input is routed to the prompt only after show has set it up.
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }

    final MenuState owner;

    AddItemCommand(MenuState owner) {
        this.owner = owner;
    }
}
