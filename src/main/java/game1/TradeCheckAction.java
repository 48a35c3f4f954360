/*
 * Callback that checks the current entry on the owner's screen. If the entry is unflagged, its
 * message is shown. If its names starts with Strings.actionPrefix, the wait dialog is shown and a
 * trade request is sent with its index as a byte and arguments 1 and -1. Otherwise names itself is
 * shown.
 */
package game1;

final class TradeCheckAction implements Callback {
	private TradeScreen owner;

	TradeCheckAction(TradeScreen obj) {
		this.owner = obj;
	}

	@Override
	public final void execute() {
		if (!owner.screen.current().flagged) {
			GameCanvas.sendDialog(owner.screen.current().message());
			return;
		}

		if (owner.screen.current().names.startsWith(Strings.actionPrefix())) {
			GameCanvas.sendDialog(Strings.waitText());
			NetworkClient.getInstance().sendTradeRequest((byte) (int) owner.screen.current().index, (byte) 1, (byte) -1);
			return;
		}

		GameCanvas.sendDialog(owner.screen.current().names);
	}
}
