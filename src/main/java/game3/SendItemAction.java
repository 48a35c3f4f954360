/*
 * Shows a sending dialog, then sends an item command with the selected item's id narrowed to
 * short, so ids above 32767 wrap.
 */
package game3;

final class SendItemAction implements Action {
	private OpenAction owner;

	SendItemAction(OpenAction owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		GameCanvas.sendDialog(Strings.sendingText());
		NetworkClient.getInstance().sendItemCommand((byte) 0, null,
				(short) this.owner.screen.getSelected().itemId, (byte) 0);
	}
}
