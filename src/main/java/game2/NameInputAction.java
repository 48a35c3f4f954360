/*
 * Rejects empty input with a message that restores the input screen. Otherwise it stores the text
 * in inputs[1] and re-prompts with prompts[2], and that prompt's confirm runs
 * ValidatePasswordAction on the same inputs array.
 */
package game2;

final class NameInputAction implements Command {

	private final String inputs[];

	final NameInputAction2 nameInputAction2;
	private final String prompts[];

	NameInputAction(NameInputAction2 screen, String inputs[], String prompts[]) {
		nameInputAction2 = screen;
		this.inputs = inputs;
		this.prompts = prompts;
	}

	public final void run() {
		if (GameCanvas.fromInput.panel.getText().equals(""))
			GameCanvas.showMessageDialog(
					Strings.emptyNameMessage(),
					new RestoreInputAction());
		else {
			inputs[1] = GameCanvas.fromInput.panel.getText();
			GameCanvas.fromInput.setMessage(prompts[2],
					new ValidatePasswordAction(inputs), new ExitScreenAction(this), 2);
		}
	}
}
