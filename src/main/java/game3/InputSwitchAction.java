package game3;

final class InputSwitchAction implements Action {
	final MainMenuAction owner;

	InputSwitchAction(MainMenuAction owner) {
		this.owner = owner;
	}

	/**
	 * When the input form's text field is the owner's userBox, this shows the input prompt and
	 * makes fromInput the active input. Otherwise it puts the player's name back in the user box.
	 */
	@Override
	public final void perform() {
		if (GameCanvas.fromInput.textField.equals(this.owner.owner.userBox)) {
			GameCanvas.fromInput.open(Strings.inputPrompt(), new ConfirmInputAction(this),
					new CleanAction(), 3);
			GameCanvas.inputSystem = GameCanvas.fromInput;
		} else {
			this.owner.owner.userBox.setText(TerrainMidlet.myInfo.name);
		}

	}
}
