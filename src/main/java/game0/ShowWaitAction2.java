/*
 * Requests an engine update, then shows a waiting dialog.
 */
package game0;

final class ShowWaitAction2 implements Action {

	@Override
	public final void perform() {
		Engine.getInstance().requestUpdate();
		GameCanvas.sendDialogWating(
				Text.waitMessage());
	}

}
