package game3;

final class InputSwitchAction implements Action {
	final MainMenuAction owner;

	InputSwitchAction(MainMenuAction owner) {
		this.owner = owner;
	}

	/**
	 * When the input form's list is the owner's menu, this shows the input prompt and makes
	 * fromInput the active input. Otherwise it reselects the player's saved index.
	 */
	@Override
	public final void perform() {
		if (GameCanvas.fromInput.list.equals(this.owner.owner.menu)) {
			GameCanvas.fromInput.showMessage(Strings.inputPrompt(), new ConfirmInputAction(this),
					new CleanAction(), 3);
			GameCanvas.inputSystem = GameCanvas.fromInput;
		} else {
			this.owner.owner.menu.select(TerrainMidlet.myInfo.selectedIndex);
		}

	}
}
