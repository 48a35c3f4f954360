/*
 * Resets the owning wheel screen's done flag to false when run.
 */
package game2;

final class ClearFlagAction implements Command {

    private WheelScreen owner;

    ClearFlagAction(final WheelScreen owner) {
        this.owner = owner;
    }

    @Override

    public final void run() {
        owner.done = false;
    }
}
