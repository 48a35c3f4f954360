/*
 * Passes the stored ConfigD to the static ConfigD.process when run.
 */
package game1;

final class ProcessAction2 implements Callback {

	ProcessAction2(ConfigD config) {
		this.config = config;
	}

	@Override
	public final void execute() {
		ConfigD.process(this.config);
	}

	private ConfigD config;
}
