package game3;

/**
 * The first press only leaves quantity mode, and a press outside it sets closing on the settings.
 */
final class ToggleAction2 implements Action {

	ToggleAction2(ServerSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void perform() {
		if (this.settings.quantityMode) {
			this.settings.quantityMode = false;
		} else {
			this.settings.closing = true;
		}
	}

	private ServerSettings settings;
}
