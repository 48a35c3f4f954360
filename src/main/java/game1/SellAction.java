/*
 * Callback that sends a quest command with bytes 1 and 1 and the id of the quest selected on the
 * owner's screen.
 */
package game1;

final class SellAction implements Callback {
	private ConfirmExitAction2 owner;

	SellAction(ConfirmExitAction2 obj) {
		this.owner = obj;
	}

	@Override
	public final void execute() {
		NetworkClient.getInstance().sendQuestCommand((byte) 1, (byte) 1, owner.screen.getSelectedQuest().id);
	}
}
