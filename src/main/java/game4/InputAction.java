/*
 * Opens the shared input form with the standard prompt and routes canvas input to it.
 */
package game4;

final class InputAction implements Callback {
	@Override
	public final void run() {
		GameCanvas.fromInput.open(Strings.inputPrompt(), new SubmitInputAction(), new CleanCanvasAction3(), 3);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
