/*
 * Calls GameCanvas.clean and then asks the held equip screen to refresh, in that order.
 */
package game;

final class ClearAndWaitAction implements Action {
    private EquipScreen screen;

    ClearAndWaitAction(EquipScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        this.screen.refresh();
    }
}
