/*
 * Holds a type, count and name chosen from a menu. Running it stores the type as
 * MapScreen.pendingType, selects the unit in UnitListScreen, and sends the command with empty
 * text.
 */
package game2;

final class SendCommandAction implements Command {
    private final byte itemType;
    private final byte itemCount;
    private final String itemName;

    SendCommandAction(byte _itemType, byte _itemCount, String _itemName) {
        itemType = _itemType;
        itemCount = _itemCount;
        itemName = _itemName;
    }
    @Override
	public final void run() {
        MapScreen.pendingType = itemType;
        UnitListScreen.select(itemCount, itemName);
        GameClient.getInstance().sendCommand(itemType, itemCount, "");
    }
}
