package game3;

final class InputSwitchAction implements Action {
	final MainMenuAction owner;

	InputSwitchAction(MainMenuAction owner) {
		this.owner = owner;
	}

	/**
	 * When the input form's text field is the owner's userBox, this shows the input prompt and
	 * makes inputForm the active input. Otherwise it puts the player's name back in the user box.
	 */
	@Override
	public final void perform() {
		if (GameCanvas.inputForm.textField.equals(this.owner.owner.userBox)) {
			GameCanvas.inputForm.open(Strings.inputPrompt(), new ConfirmInputAction(this),
					new CleanAction(), 3);
			GameCanvas.inputSystem = GameCanvas.inputForm;
		} else {
			this.owner.owner.userBox.setText(TerrainMidlet.myInfo.name);
		}

	}
}
