/*
 * Shows a waiting dialog, then asks the game controller for the items whose ids the target's equip
 * screen holds.
 */
package game;

final class TargetDialogOpener implements Action {

    private TargetSelection  target;
    
    TargetDialogOpener(TargetSelection target) {
        this.target = target;
    }

    @Override
    public final void run() {
        EquipScreen2  screen = target.screen;
        GameCanvas.sendDialogWating(Strings.waitingText());
        GameController.getInstance().requestItems( screen.equipIds);
    }

}
