/*
 * Renames the PlayerState selected in the owner's items list using the form text. Empty text sends
 * nothing and shows no dialog.
 */
package game3;

final class RenameAction implements Action {
    private RenameItemAction item;
    
    RenameAction(final RenameItemAction item) {
        this.item = item;
    }
    
    @Override
    public final void perform() {
        // selectedIndex must be a valid index into items, or elementAt throws.
        final PlayerState playerState = (PlayerState) this.item.owner.items.elementAt(this.item.owner.selectedIndex);
        final String text = GameCanvas.inputForm.textField.getText();
        if (text.length() != 0) {
            NetworkClient.getInstance().renameItem(playerState.id, text);
            GameCanvas.sendDialog(Strings.successText());
        }
    }
}
