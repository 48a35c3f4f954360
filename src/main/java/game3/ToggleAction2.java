package game3;

/**
 * The first press only leaves edit mode, and a press outside edit mode marks the settings done.
 */
final class ToggleAction2 implements Action {

	ToggleAction2(ServerSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void perform() {
		if (this.settings.editing) {
			this.settings.editing = false;
		} else {
			this.settings.done = true;
		}
	}

	private ServerSettings settings;
}
