/*
 * Calls refresh on the owner of the held target selection.
 */
package game;

final class RefreshAction4 implements Action {
    private TargetSelection holder;

    RefreshAction4(TargetSelection targetSelection) {
        this.holder = targetSelection;
    }

    @Override
    public final void run() {
        this.holder.owner.refresh();
    }
}
