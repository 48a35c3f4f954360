package game3;

final class ConfirmAction implements Action {
	final LevelSelectScreen owner;

	ConfirmAction(LevelSelectScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		// PlayLevelAction is passed to the yes/no prompt instead of being run here.
		GameCanvas.sendYesNo(Strings.confirmPrompt(), new PlayLevelAction(this));
	}
}
