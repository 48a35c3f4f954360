/*
 * Forwards a button press to equipSelected on the EquipScreen2 it was built with.
 */
package game;

final class RefreshAction5 implements Action {
    private EquipScreen2 owner;

    RefreshAction5(EquipScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
		this.owner.equipSelected();
    }
}
