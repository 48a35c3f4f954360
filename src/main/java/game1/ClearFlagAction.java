/*
 * Callback bound to one LuckyWheelScreen; executing it sets that screen's spinDone flag back to
 * false.
 */
package game1;

final class ClearFlagAction implements Callback {
    private LuckyWheelScreen owner;

    ClearFlagAction(LuckyWheelScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void execute() {
        this.owner.spinDone = false;
    }
}
