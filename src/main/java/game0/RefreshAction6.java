/*
 * Action that forwards to the owning EquipScreen's equipSelected method when performed.
 */
package game0;

final class RefreshAction6 implements Action {

    private EquipScreen owner;

    RefreshAction6(EquipScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.equipSelected();
    }
}
