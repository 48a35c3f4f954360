/*
 * Refreshes the list of the ConfigI given at construction, reading it only when the task runs.
 */
package game1;

final class RefreshListTask implements Callback {
	private ConfigI config;

	RefreshListTask(ConfigI iconScreen) {
		this.config = iconScreen;
	}

	@Override
	public final void execute() {
		this.config.list.refresh();
	}

}
