/*
 * Sends the target menu's level, the item's typeId and the current input text as an input request,
 * then shows the sending wait dialog.
 */
package game0;

final class SendRequestCommand implements Action {
    @Override
    public final void perform() {
        Engine.getInstance().sendInputRequest(this.target.level, this.info.typeId, GameCanvas.fromInput.textField.getText());
        GameCanvas.sendDialogWating(Text.sendingText());
    }

    private ItemListMenu target;
    private final ItemData info;

    SendRequestCommand(ItemListMenu target, ItemData info) {
        this.target = target;
        this.info = info;
    }
}
