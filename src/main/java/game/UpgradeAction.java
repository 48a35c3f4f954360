/*
 * Asks GameController to upgrade to the owner's current level plus one, passed as a byte, then
 * shows the upgrade message dialog.
 */
package game;

final class UpgradeAction implements Action {

    UpgradeAction(UpgradeOption outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Upgrade level logic
        int newLevel = outer.owner.level + 1;
        GameController.getInstance().upgrade((byte) newLevel);
        
        // Show dialog
        GameCanvas.sendDialog(Strings.upgradeMessage());
    }

    private UpgradeOption outer;
}
