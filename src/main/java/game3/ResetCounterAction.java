package game3;

/**
 * Cleans the canvas, then restarts the equipment screen's selectedIndex at 0.
 */
final class ResetCounterAction implements Action {

    ResetCounterAction(EquipmentScreen equipmentscreen) {
        owner = equipmentscreen;
    }

    @Override
    public final void perform() {
        GameCanvas.clean();
        owner.selectedIndex = 0;
    }

    private EquipmentScreen owner;
}
