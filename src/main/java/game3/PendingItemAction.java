package game3;

final class PendingItemAction implements Action
{

    private ItemListScreen owner;

    PendingItemAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // An empty list is ignored; otherwise selectedIndex must point at a valid entry.
        if (ItemListScreen.items.size() != 0) {
            ItemListScreen owner2 = this.owner;
            DataRecord item = (DataRecord) ItemListScreen.items.elementAt(ItemListScreen.selectedIndex);
            ItemListScreen.setStatusMessage(item.kind, item.text);
            // Flagged records ask for input first and send later through SendRequestAction2.
            // Others send at once with empty text.
            if (item.flag) {
                GameCanvas.fromInput.open(Strings.requestInputLabel() + ":", new SendRequestAction2(owner2, item), new CancelInputAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
                return;
            }
            // gold is set before the request goes out.
            TerrainMapScreen.gold = owner2.level;
            NetworkClient.getInstance().sendChoice(owner2.level, item.kind, "");
            GameCanvas.sendDialog(Strings.requestSentText());
        }
    }
}
