/*
 * Shows the shared input form with send and clear callbacks, then registers it as the canvas's
 * active input system.
 */
package game4;

final class ShowInputDialog implements Callback {
	@Override
	public final void run() {
		GameCanvas.fromInput.show(Strings.inputTitle(), new SendFirstInputAction(), new ClearScreenAction5(), 1);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
