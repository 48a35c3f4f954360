package game3;

final class ShowPinAction2 implements Action {
	@Override
	public final void perform() {
		if (GameCanvas.fromInput.textField.getText() != null
				&& GameCanvas.fromInput.textField.getText() != "") {
			// Parses the input text and sends it with 0 as the first argument, then clears the
			// canvas.
			NetworkClient.getInstance().sendInputNumber((byte) 0, Integer
					.parseInt(GameCanvas.fromInput.textField.getText()));
			GameCanvas.clean();
		}
	}
}
