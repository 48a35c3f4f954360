/*
 * Buys the level at the selected slot when the player's startTime field covers that slot's entry
 * in levelCosts, and otherwise shows a not-enough-money dialog.
 */
package game1;

final class BuyLevelAction implements Action {
    @Override
    public final void execute() {
        if (TerrainMidlet.myInfo.startTime >= SlotScreen.levelCosts[SlotScreen.selectedIndex]) {
            // The request index is the selected index minus unusedCount: with index 5 and 2 unused
            // slots it sends 3.
            NetworkClient.getInstance().buyLevel((byte) (SlotScreen.selectedIndex - SlotScreen.unusedCount), (byte) 0);
            GameCanvas.showNotice(Strings.upgradeRequestedMessage());
        } else {
            GameCanvas.sendDialog(Strings.notEnoughMoneyMessage());
        }
    }
}
