/*
 * Callback that sends the selected quest's id as a quest selection and then shows the wait dialog.
 */
package game1;

final class SendItemAction implements Callback {
	private ItemListScreen owner;

	SendItemAction(ItemListScreen obj) {
		this.owner = obj;
	}

	@Override
	public final void execute() {
		// The id is cast to a byte, so ids above 127 wrap: 200 is sent as -56.
		NetworkClient.getInstance().sendQuestSelection((byte) 1, (byte) owner.getSelectedQuest().id);
		GameCanvas.sendDialog(Strings.waitText());
	}
}
