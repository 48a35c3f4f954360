/*
 * Sends item command 2 with no item, shows the waiting dialog, then zeroes the equipment screen's
 * selection and mark count.
 */
package game3;

final class ClearEquipAction
        implements Action {

    private EquipmentScreen screen;

    ClearEquipAction(EquipmentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        NetworkClient.getInstance().sendItemCommand((byte) 2, null, (short) -1, (byte) -1);
        GameCanvas.sendDialogWaiting(Strings.waitText());

        this.screen.selectedIndex = 0;
        this.screen.markedCount = 0;
    }

}
