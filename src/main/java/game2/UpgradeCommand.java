/*
 * Requests activation at one level above the target's current level, cast to a byte, then shows
 * the upgrade-done dialog.
 */
package game2;

final class UpgradeCommand implements Command {


    private UpgradeScreen owner;

    UpgradeCommand(UpgradeScreen activatedScreen) {
        this.owner = activatedScreen;
    }
    
    public final void run() {
    	GameClient.getInstance().activate((byte) (owner.target.level+1));
    	
        GameCanvas.sendDialog(Strings.getUpgradeDoneMessage());

    }
}
