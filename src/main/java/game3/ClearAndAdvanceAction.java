/*
 * Action that cleans the canvas, then resets the item states of the EquipmentScreen it was built
 * with.
 */
package game3;

final class ClearAndAdvanceAction
        implements Action {

    ClearAndAdvanceAction(EquipmentScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        GameCanvas.clean();
        this.owner.resetItemStates();
    }

    private EquipmentScreen owner;
}
