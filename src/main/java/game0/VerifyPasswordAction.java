/*
 * Checks the confirmation typed into the shared input against fields[1]. Empty input shows an
 * alert and a retry; a match submits fields[0] and fields[1], clears the canvas and shows a wait
 * dialog; a mismatch shows an error dialog.
 */
package game0;

final class VerifyPasswordAction implements Action {

	private final String[] fields;

	VerifyPasswordAction(String[] fields) {
		this.fields = fields;
	}

	@Override
	public final void perform() {
		if (GameCanvas.fromInput.state.getText()
				.equals("")) {
			GameCanvas.showAlert(
					Text.emptyConfirmMessage(),
					new RetryPasswordAction());
		} else {
			fields[2] = GameCanvas.fromInput.state
					.getText();

			if (fields[2]
					.equals(fields[1])) {
				Engine.getInstance().submitPassword(fields[0],
						fields[1]);
				GameCanvas.clean();
				GameCanvas.sendDialog(
						Text.waitMessage());
			} else {
				GameCanvas.sendDialog(
						Text.passwordMismatchMessage());
			}
		}

	}

}
