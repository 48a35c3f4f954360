/*
 * Sends the text typed into the shared input form to the controller, with the screen's level and
 * the entry's kind, then shows a saving wait dialog.
 */
package game;

final class SendInputMessageAction implements Action {

    private ItemListScreen target;
    private final MenuEntry itemData;

    SendInputMessageAction(ItemListScreen itemListScreen, MenuEntry menuData) {
        this.target = itemListScreen;
        this.itemData = menuData;
    }

    public final void run() {
        GameController.getInstance().sendItemMessage(this.target.level,
                this.itemData.kind, GameCanvas.fromInput.input.getText());
        GameCanvas.sendDialogWating(Strings.getSavingText());
    }
}
