package game2;

final class NumericInputCommand implements Command {
	@Override
	public final void run() {
		short spacing;
		try {
			// Empty text and values outside the short range also throw, giving 100.
			spacing = Short.parseShort(GameCanvas.fromInput.textField.getText());
		} catch (Exception ignored) {
			// invalid input falls back to the default spacing
			spacing = 100;
		}

		Unit.dotSpacing = spacing;
		GameCanvas.clean();
		Unit.saveData();
	}
}
