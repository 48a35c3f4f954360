/*
 * Checks the shared input field's text and either rejects it with a dialog or sends it to the
 * server.
 */
package game1;

final class NameSubmitAction implements Callback {

	@Override
	public final void execute() {
		// Text shorter than 4 characters shows the too-short dialog and sends nothing. For
		// example, "abc" is rejected and "abcd" is submitted.
		if (GameCanvas.fromInput.textField.getText().length() < 4) {
			GameCanvas.sendDialog(Strings.inputTooShortText());
		} else {
			GameCanvas.sendDialogWating(Strings.waitingText());
			NetworkClient.getInstance().submitText(GameCanvas.fromInput.textField.getText());
		}
	}
}
