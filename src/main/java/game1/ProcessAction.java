/*
 * Callback that passes its ProcessScreen to ProcessScreen.leaveWithMessage when executed.
 */
package game1;

final class ProcessAction implements Callback {

	ProcessAction(ProcessScreen openScreen) {
		this.owner = openScreen;
	}

	@Override
	public final void execute() {
		ProcessScreen.leaveWithMessage(this.owner);
	}

	private ProcessScreen owner;
}
