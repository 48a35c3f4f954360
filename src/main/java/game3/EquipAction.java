package game3;

/**
 * Equip key of LargeImage: all the work is in equipSelected.
 */
final class EquipAction implements Action {
    private LargeImage owner;

    EquipAction(LargeImage owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.equipSelected();
    }
}
