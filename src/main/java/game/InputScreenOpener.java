/*
 * Shows the count-prompt input screen, then makes it the active input system.
 */
package game;

final class InputScreenOpener implements Action {
	@Override
	public void run() {
		GameCanvas.fromInput.show(Strings.countPrompt(), new SubmitCountCommand(), new CleanAction2(), 1);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
