package game2;

/**
 * Applies the entered value to {@code Unit.bulletSpeed}.
 *
 * <p>The value defaults to 30 when the entry is not a number. Outside a match a notice is shown instead.
 * For weapon types 6 and 8 a second input asks for {@code Unit.bounceMark}; otherwise the canvas is
 * cleared. {@link #done} is set to 1 once a value has been applied.</p>
 *
 */
final class SetLevelAction implements Command {
	public static int done = 0;
	
	/** Reads the entered number and applies it to the local player's shot settings. */
	@Override
	public void run() {
		// This fallback is used when parsing throws for any reason, including non-numeric text.
		int value = 30;
		try {
			value = Integer.parseInt(GameCanvas.fromInput.textField.getText());
		} catch (Exception e) { }
		// The value is parsed before this check but is applied only inside a match.
		if(BattleState.mEntityArray == null) {
			GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
			return;
		}
		Unit.bulletSpeed = value;
		switch(BattleState.mEntityArray[GameScreen.localPlayerIndex].weaponType) {
		case 6:
		case 8:
			GameCanvas.fromInput.open("Lực bắn 2", new ParseIntInputAction(), new ClearCanvasAction(), 1);
			GameCanvas.fromInput.textField.setText(String.valueOf(Unit.bounceMark));
			GameCanvas.inputSystem = GameCanvas.fromInput;
			break;
		default:
			GameCanvas.clean();
		}
		// This is set on both branches, including when a second input is opened.
		done = 1;
	}
}
