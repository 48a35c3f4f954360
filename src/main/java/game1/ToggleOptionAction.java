/*
 * Flips Unit.soundOn, then calls Unit.saveSettings.
 */
package game1;

final class ToggleOptionAction implements Callback {
	@Override
	public final void execute() {
		Unit.soundOn = !Unit.soundOn;
		Unit.saveSettings();
	}
}
