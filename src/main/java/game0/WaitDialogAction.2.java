package game0;

final class WaitDialogAction implements Action {

	@Override
	public final void execute() {
		// Requests an update and shows the waiting dialog.
		Engine.getInstance().requestUpdate();
		GameCanvas.sendDialogWating(
				Text.waitMessage());
	}

}
