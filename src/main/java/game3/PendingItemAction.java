/*
 * Acts on the record selected in the item list. It shows the record's status message, then either
 * asks for input first or sends the choice at once and confirms with a dialog. Nothing happens
 * when the list is empty.
 */
package game3;

final class PendingItemAction implements Action
{

    private ItemListScreen owner;

    PendingItemAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (ItemListScreen.items.size() != 0) {
            ItemListScreen screen = this.owner;
            DataRecord item = (DataRecord) ItemListScreen.items.elementAt(ItemListScreen.selectedIndex);
            ItemListScreen.setStatusMessage(item.kind, item.text);
            // Flagged records ask for input first and send later through JoinWithPasswordAction.
            // Others send at once with empty text.
            if (item.flag) {
                GameCanvas.inputForm.open(Strings.requestInputLabel() + ":", new JoinWithPasswordAction(screen, item), new CancelInputAction(), 0);
                GameCanvas.inputSystem = GameCanvas.inputForm;
                return;
            }
            // Stores the screen's level in TerrainMapScreen.gold, then sends that level with the
            // record's kind.
            TerrainMapScreen.gold = screen.level;
            NetworkClient.getInstance().sendChoice(screen.level, item.kind, "");
            GameCanvas.sendDialog(Strings.requestSentText());
        }
    }
}
