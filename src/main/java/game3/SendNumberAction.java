package game3;

final class SendNumberAction implements Action {
	@Override
	public final void perform() {
		if (GameCanvas.inputForm.textField.getText() != null
				&& !"".equals(GameCanvas.inputForm.textField.getText())) {
			// Parses the input text and sends it with 0 as the first argument, then clears the
			// canvas. Text that does not parse sends nothing.
			try {
				NetworkClient.getInstance().sendInputNumber((byte) 0, Integer
						.parseInt(GameCanvas.inputForm.textField.getText()));
			} catch (NumberFormatException e) {
			}
			GameCanvas.clean();
		}
	}
}
