/*
 * Stores itemType in RoomScreen.gold, sets the item list status from subtype and text, and sends a
 * request with itemType, subtype and an empty string.
 */
package game1;

final class TradeRequestAction implements Callback {
	private final byte itemType;
	private final byte subtype;
	private final String text;

	TradeRequestAction(byte itemType, byte subtype, String text) {
		this.itemType = itemType;
		this.subtype = subtype;
		this.text = text;
	}

	@Override
	public final void execute() {
		RoomScreen.gold =  this.itemType;
		ItemListScreen.setStatus(this.subtype, this.text);
		NetworkClient.getInstance().sendRequest(this.itemType, this.subtype, "");
	}
}
