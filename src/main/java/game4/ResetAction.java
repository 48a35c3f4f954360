/*
 * Resets the given BetState and then calls GameCanvas.clean, in that order.
 */
package game4;

final class ResetAction implements Callback {
    private BetState owner;

    ResetAction(BetState state) {
        this.owner = state;
    }

    @Override
    public final void run() {
        owner.reset();
        GameCanvas.clean();
    }
}
