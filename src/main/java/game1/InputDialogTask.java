/*
 * Sets up the input with the prompt from Strings, SubmitInputAction, CancelInputAction and a last
 * argument of 3, then routes input to it.
 */
package game1;

final class InputDialogTask implements Callback {
	@Override
	public final void execute() {
		GameCanvas.fromInput.setup(Strings.inputPrompt(), new SubmitInputAction(), new CancelInputAction(), 3);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}

}
