/*
 * Callback that opens the claim screen over the main menu, but only when the player owns at least
 * one item; otherwise it shows the no-items dialog.
 */
package game1;

final class CheckFriendsAction
implements Callback {
    private RenewMenuCommand owner;

    CheckFriendsAction(RenewMenuCommand renewMenuCommand) {
        this.owner = renewMenuCommand;
    }

    @Override
    public final void execute() {
        if (MainMenu2.ownedItems.size() == 0) {
            GameCanvas.sendDialog(Strings.noItemsText());
        } else {
            this.owner.owner.listRequested = true;
            ClaimState.instance.enter(MainMenu.instance);
        }
    }
}
