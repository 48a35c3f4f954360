/*
 * Callback that submits the screen reached through the owning rename action's parent, then clears
 * the screen state.
 */
package game4;

final class ExitCommand implements Callback {

	private RenameAction2 owner;
    ExitCommand(RenameAction2 submitnameaction) {
    	this.owner=submitnameaction;
    }

    @Override
	public final void run() {
        owner.parent.screen.submit();
        GameCanvas.clean();
    }
}
