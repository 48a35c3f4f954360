/*
 * Acts on the item selected in ItemListScreen: an item that needs input opens a text box whose
 * entry SendInputAction sends later, while any other item is used at once with an empty argument
 * and a sending notice is shown.
 */
package game4;

final class ItemUseAction implements Callback {
    private ItemListScreen owner;

    ItemUseAction(ItemListScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        // With an empty list nothing happens, so selectedIndex is never read when there are no
        // items.
        if (ItemListScreen.items.size() != 0) {
            ItemData item = null;
            ItemListScreen.setErrorMessage(((ItemData) (item = (ItemData) ItemListScreen.items.elementAt(ItemListScreen.selectedIndex))).id, item.info);
            if (item.needsInput) {
                GameCanvas.fromInput.show(Strings.inputCaption() + ":", new SendInputAction(this.owner, item), new InputCancelAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            } else {
                GameMenu2.coins = this.owner.level;
                Game.getInstance().useItem(this.owner.level, item.id, "");
                GameCanvas.showNotice(Strings.sendingText());
            }

        }
    }
}
