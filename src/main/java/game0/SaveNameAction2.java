/*
 * Sends a rename for the entry selected in the owning menu, identified by its id, then shows a
 * confirmation; empty input sends nothing and shows nothing.
 */
package game0;

final class SaveNameAction2 implements Action {
    private AddItemCommand owner;
    SaveNameAction2(AddItemCommand owner) { this.owner = owner; }
    @Override
    public final void perform() {
        MenuState menu = owner.owner;
        // The entry at selectedIndex must be a PlayerData2, or the cast fails.
        PlayerData2 v = (PlayerData2) menu.entries.elementAt(menu.selectedIndex);
        String name = GameCanvas.fromInput.input.getText();
        if (name.length() != 0) {
            Engine.getInstance().sendRename(v.id, name);
            GameCanvas.sendDialog(Text.renameSentMessage());
        }
    }
}
