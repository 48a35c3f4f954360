/*
 * Asks the game to upgrade to the owner item's next level, cast to a byte, and shows the
 * upgrade-done dialog.
 */
package game4;

final class UpgradeAction implements Callback {

    private UpgradeScreen owner;

    UpgradeAction(UpgradeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Game.getInstance().sendUpgrade((byte) (owner.item.level + 1));
        GameCanvas.sendDialog(Strings.getUpgradeDone());
    }
}
