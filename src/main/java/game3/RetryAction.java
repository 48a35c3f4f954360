/*
 * An Action that resets the view of the owner held by its CurrentPasswordAction, then cleans
 * GameCanvas.
 */
package game3;

final class RetryAction implements Action {

    private CurrentPasswordAction owner;

    RetryAction(final CurrentPasswordAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.owner.resetView();
        GameCanvas.clean();
    }
}
