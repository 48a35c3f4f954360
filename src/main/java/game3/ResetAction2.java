package game3;

final class ResetAction2 implements Action {
	private MainController owner;

	ResetAction2(MainController owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		// Opens MainController.titleText as a URL through MainController.openUrl.
		MainController.openUrl(MainController.titleText);
	}
}
