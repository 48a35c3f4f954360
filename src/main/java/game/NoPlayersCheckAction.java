/*
 * With no owned items a notice dialog appears; otherwise the claim state's owner enters selecting
 * mode and the equip screen opens over the main menu.
 */
package game;

final class NoPlayersCheckAction implements Action {
    private ClaimState state;

    NoPlayersCheckAction(ClaimState claimState) {
        this.state = claimState;
    }

    @Override
    public final void run() {
        if (MainMenu2.ownedItems.size() == 0) {
            GameCanvas.sendDialog(Strings.noItemsText());
            return;
        }
        this.state.owner.selecting = true;
        EquipScreen.instance.showFrom(MainMenuScreen.instance);
    }
}
