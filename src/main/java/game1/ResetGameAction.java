/*
 * Callback that cleans the canvas and switches the owner's screen to its pass panel. It sets
 * menuIndex to 1, empties and activates passPanel, deactivates userPanel, then copies
 * passPanel.address into serverId.
 */
package game1;

final class ResetGameAction implements Callback {

    private NameCheckAction owner;

    ResetGameAction(NameCheckAction mn) {
        owner = mn;
    }

    @Override
    public final void execute() {
        GameCanvas.clean();
        owner.screen.menuIndex = 1;
        owner.screen.passPanel.setName("");
        owner.screen.userPanel.active = false;
        owner.screen.passPanel.active = true;
        owner.screen.serverId = owner.screen.passPanel.address;
    }
}
