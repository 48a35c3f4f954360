package game2;

/**
 * Makes {@code GameCanvas.fromInput} the active input system again.
 *
 */
final class ReturnToInputAction implements Command {
	ReturnToInputAction() {
	}
	
	@Override
	public final void run() {
		// Only the active input changes; the input's text and callbacks stay as they were.
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
