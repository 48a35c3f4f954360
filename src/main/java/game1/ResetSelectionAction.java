/*
 * Callback that sets the owning menu's parent selectedPrizeId back to that parent's smallPrizeId.
 */
package game1;

final class ResetSelectionAction implements Callback
{
    private ShowChoiceMenuAction owner;

    ResetSelectionAction(final ShowChoiceMenuAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.parent.selectedPrizeId = this.owner.parent.smallPrizeId;
    }
}
