/*
 * Rejects names shorter than four characters with a dialog; otherwise it shows a waiting dialog
 * and submits the text to the server.
 */
package game3;

final class SubmitNameAction2 implements Action {
	@Override
	public final void perform() {
		if (GameCanvas.inputForm.textField.getText().length() < 4) {
			GameCanvas.sendDialog(Strings.inputTooShortText());
		} else {
			GameCanvas.sendDialogWaiting(Strings.pleaseWaitText());
			NetworkClient.getInstance().submitName(GameCanvas.inputForm.textField.getText());
		}

	}
}
