/*
 * Callback that calls refresh on the model held by the owning SaveCheckAction.
 */
package game1;

final class RefreshAction5
implements Callback {
    private SaveCheckAction owner;

    RefreshAction5(SaveCheckAction saveCheckAction) {
        this.owner = saveCheckAction;
    }

    @Override
    public final void execute() {
        this.owner.model.refresh();
    }
}
