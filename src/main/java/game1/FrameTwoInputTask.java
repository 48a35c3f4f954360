/*
 * Opens the text input for the second frame count, pre-filled with the current Unit.frameCount2.
 * Submitting runs ShortInputApplier and cancelling runs ClearAction2; the input is then made the
 * active input system.
 */
package game1;

final class FrameTwoInputTask implements Callback {
	@Override
	public final void execute() {
		GameCanvas.fromInput.setup("Số frame 2(số frame để vẽ số)", new ShortInputApplier(), new ClearAction2(), 1);
		GameCanvas.fromInput.textBox.setText(String.valueOf(Unit.frameCount2));
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}

}
