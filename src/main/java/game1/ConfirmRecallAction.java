/*
 * Shows a yes/no recall prompt whose callback is a SendPurchaseTask holding this action, and
 * through it settings.
 */
package game1;

final class ConfirmRecallAction implements Callback {
	final LevelSelectScreen settings;

	ConfirmRecallAction(LevelSelectScreen settings) {
		this.settings = settings;
	}

	@Override
	public final void execute() {
		GameCanvas.sendYesNo(Strings.recallPrompt(), new SendPurchaseTask(this));
	}
}
