/*
 * Takes one step of a text-input sequence. Empty input brings up a message dialog. Otherwise the
 * text is stored in values[1], and the shared input box is reopened with the prompt titles[2],
 * confirmed by ConfirmPasswordAction.
 */
package game;

final class SubmitInputAction implements Action {
	private final String[] values;
	private final String[] titles;
	final TextInputAction owner;

	SubmitInputAction(TextInputAction owner, String[] title, String[] action) {
		this.owner = owner;
		// The title argument becomes values, and action becomes titles.
		this.values = title;
		this.titles = action;
	}

	@Override
	public final void run() {
		if (GameCanvas.fromInput.scrollBox.getText().equals(""))
			GameCanvas.showMessageDialog(Strings.emptyInputText(),
					new RestoreInputAction2());
		else {
			this.values[1] = GameCanvas.fromInput.scrollBox.getText();
			GameCanvas.fromInput.show(this.titles[2],
					new ConfirmPasswordAction(this.values),
					new CloseScreenAction2(this), 2);
		}

	}
}
