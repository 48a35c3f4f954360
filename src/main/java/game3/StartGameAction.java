/*
 * An Action that shows a dialog when LargeImage.ownedItems is empty. Otherwise it marks the
 * owner's screen as closing and shows EquipmentScreen over MainController.instance.
 */
package game3;

final class StartGameAction implements Action {

    private ItemMenuAction owner;

    StartGameAction(final ItemMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (LargeImage.ownedItems.size() == 0) {
            GameCanvas.sendDialog(Strings.noItemsMessage());
        } else {
            this.owner.screen.closing = true;
            EquipmentScreen.instance.showOver(MainController.instance);
        }
    }
}
