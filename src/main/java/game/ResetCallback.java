/*
 * Sends item command 2 with null and -1 arguments, shows a loading message, and resets the equip
 * screen's cursor and selection count.
 */
package game;

final class ResetCallback implements Action {

    private EquipScreen screen;

    ResetCallback(EquipScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameController.getInstance().sendItemCommand((byte) 2, null,
            (short) -1, (byte) -1);
        GameCanvas.showInfo(Strings.loadingText());
        screen.cursor = 0;
        screen.selectedCount = 0;
    }
}
