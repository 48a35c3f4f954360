/*
 * Toggles ownership of the selected player in GameMenu2: buying needs enough money and sets a
 * cooldown of 30, and either way a wait dialog is shown and the slot states are sent before the
 * new ownership flag.
 */
package game4;

final class PurchaseAction implements Callback {
    private GameMenu2 owner;

    PurchaseAction(GameMenu2 gameMenu2) {
        this.owner = gameMenu2;
    }

    @Override
    public final void run() {
        // While cooldown is non-zero, a press sends nothing.
        if (this.owner.cooldown == 0) {
            PlayerData myPlayers = (PlayerData) owner.players.elementAt(GameMenu2.getSelectedIndex(owner));
            boolean newState = !myPlayers.owned;
            if (newState) {
                // A failed money check returns before the cooldown is set or any request is made.
                if (TerrainMidlet.myInfo.money < GameMenu2.getPrice(owner)) {
                    GameCanvas.sendDialog(Strings.notEnoughMoneyText());
                    return;
                }
                this.owner.cooldown = 30;
            }
            GameCanvas.sendDialogWating(Strings.waitText());
            Game.getInstance().sendSlotStates(this.owner.slotStates);
            Game.getInstance().sendOwnership(newState);
        }
    }
}
