package game3;

final class ShowPinAction implements Action {
	@Override
	public void perform() {
		if (GameCanvas.inputForm.textField.getText() != null
				&& !"".equals(GameCanvas.inputForm.textField.getText())) {
			// Same as SendNumberAction except that 1 is sent as the first argument.
			try {
				NetworkClient.getInstance()
						.sendInputNumber((byte) 1, Integer.parseInt(GameCanvas.inputForm.textField.getText()));
			} catch (NumberFormatException e) {
			}
			GameCanvas.clean();
		}
	}
}
