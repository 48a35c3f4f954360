package game3;

final class OpenBuyUrlAction implements Action {
	private MainController owner;

	OpenBuyUrlAction(MainController owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		// Opens MainController.titleText as a URL through MainController.openUrl.
		MainController.openUrl(MainController.titleText);
	}
}
