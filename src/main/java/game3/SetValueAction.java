/*
 * Action that holds a fixed value; performing it writes that value into its owner's owner's
 * pendingValue, then calls apply there.
 */
package game3;

final class SetValueAction
        implements Action {

    SetValueAction(ListItemsAction owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void perform() {
        this.owner.owner.pendingValue = this.value;
        this.owner.owner.apply();
    }

    private ListItemsAction owner;
    private final int value;
}
