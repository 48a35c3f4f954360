/*
 * Asks a yes/no question before sending a request; the yes answer runs a SendRequestAction that
 * holds this task.
 */
package game0;

final class ConfirmYesNoTask implements Action {
	final LevelSelectScreen2 owner;

	ConfirmYesNoTask(LevelSelectScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		GameCanvas.sendYesNo(Strings.sendRequestConfirm(), new SendRequestAction(this));
	}
}
