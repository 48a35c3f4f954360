package game3;

/**
 * Shows the info text in a plain dialog, with no network request.
 */
final class ShowVersionAction implements Action {
	@Override
	public final void perform() {
		GameCanvas.sendDialog(Strings.infoText());
	}
}
