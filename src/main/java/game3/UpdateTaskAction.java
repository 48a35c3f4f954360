/*
 * An Action that calls refresh on the state held by its owning VerifyAction.
 */
package game3;

final class UpdateTaskAction implements Action {

    private VerifyAction owner;

    UpdateTaskAction(final VerifyAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.state.refresh();
    }
}
