/*
 * Requests an upgrade to one above the owner's item level (level 3 requests 4), then shows the
 * upgrade message.
 */
package game0;

final class UpgradeAction implements Action {
    private UpgradeScreen owner;

    UpgradeAction(UpgradeScreen menu) {
        this.owner = menu;
    }

    @Override
    public final void perform() {
        Engine.getInstance().requestUpgrade((byte)(this.owner.item.level + 1));
        GameCanvas.sendDialog(Strings.upgradeMessage());
    }
}
