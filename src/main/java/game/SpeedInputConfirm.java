package game;

final class SpeedInputConfirm implements Action {
	@Override
	public void run() {
		// Falls back to 100 when the input is not a valid number
		short i = 100;
		try {
			i = Short.parseShort(GameCanvas.fromInput.textBox.getString());
		} catch (Exception e) {}

		// Input outside the short range, such as 40000, also falls back to 100.
		Soldier.labelInterval = i;
		GameCanvas.clean();
		Soldier.saveData();
	}
}
