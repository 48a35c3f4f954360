/*
 * Marks the screen of the StartSoundTask's owner as ready when the callback runs.
 */
package game1;

final class EnableFlagAction implements Callback {

	EnableFlagAction(StartSoundTask task) {
		this.task = task;
	}

	@Override
	public final void execute() {
		this.task.owner.screen.ready = true;
	}

	private StartSoundTask task;
}
