/*
 * Stores kind in MapScreen.gold and shows value and text as the item-list status. It then sends
 * kind and value to the engine.
 */
package game0;

final class SendSelectionTask implements Action {
	private final byte kind;
    private final byte value;
    private final String text;

    SendSelectionTask(byte kind, byte value, String text) {
        this.kind = kind;
        this.value = value;
        this.text = text;
    }

    @Override
    public final void perform() {
        MapScreen.gold = this.kind;
        ItemListMenu.setStatus(this.value, this.text);
       // The engine gets an empty string, not the stored text.
       Engine.getInstance().sendSelection(kind, value, "");
    }
}
