/*
 * Holds a kind, index and text fixed at construction; running it stores the kind in
 * GameMenu2.coins, passes index and text to ItemListScreen.setErrorMessage, then sends a select
 * request with an empty string.
 */
package game4;

final class SelectItemAction implements Callback {
    private final byte kind;
    private final byte index;
    private final String text;

    SelectItemAction(byte kind, byte index, String text) {
        this.kind = kind;
        this.index = index;
        this.text = text;
    }

    @Override
    public final void run() {
        GameMenu2.coins = this.kind;
        ItemListScreen.setErrorMessage(this.index, this.text);
        Game.getInstance().sendSelect(this.kind, this.index, "");
    }
}
