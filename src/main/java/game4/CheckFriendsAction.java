/*
 * Opens the equipment screen over GameMenu when EquipScreen2's bag holds any items, first setting
 * bagOpened on the owner's owner; an empty bag only shows a dialog.
 */
package game4;

final class CheckFriendsAction implements Callback {

    private RenewMenuCommand owner;

    CheckFriendsAction(RenewMenuCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (EquipScreen2.bagItems.size() == 0) {
            GameCanvas.sendDialog(Strings.emptyBagText());
        } else {
            this.owner.owner.bagOpened = true;
            EquipScreen.instance.enter(GameMenu.instance);
        }
    }

}
