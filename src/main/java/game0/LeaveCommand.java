/*
 * Calls leave on the screen reached through the owning rename action's parent, then clears the
 * canvas.
 */
package game0;

final class LeaveCommand implements Action {
    @Override
    public final void perform() {
        this.owner.parent.screen.leave();
        GameCanvas.clean();
    }

    private RenameAction2 owner;

    LeaveCommand(RenameAction2 owner) {
        this.owner = owner;
    }
}
