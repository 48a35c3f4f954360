package game1;

final class ConfirmResetAction implements Callback {

	ConfirmResetAction(ConfirmQuitAction owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		GameCanvas.sendDialog(Strings.requestSentText());
		// Sends command 0 with the selected item's itemId narrowed to short.
		NetworkClient.getInstance().sendCommand((byte)0, (UnitState)null, (short)this.owner.owner.getSelected().itemId, (byte)0);
	}

	private ConfirmQuitAction owner;
}
