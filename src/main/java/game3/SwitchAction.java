package game3;

/**
 * Back key of EquipmentScreen: returns to the main menu it was opened over.
 */
final class SwitchAction implements Action {
    private EquipmentScreen screen;

    SwitchAction(EquipmentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        MainController.instance.show();
    }
}
