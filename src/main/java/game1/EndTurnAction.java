/*
 * Menu action that asks its EquipMenu owner to equip the selected item.
 */
package game1;

final class EndTurnAction implements Action {
    private EquipMenu owner;

    EndTurnAction(EquipMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.equipSelected();
    }
}
