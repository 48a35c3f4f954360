/*
 * Handles item use for the slot under the map screen's cursor. An empty slot (-1) only shows a
 * message. Otherwise, when the screen is locked and the chosen item is not passive, the item's
 * kind is written into the slot if stock allows, and the lock is released. In every other case the
 * screen is locked. Each non-empty case ends by sending the slot array.
 */
package game0;

final class UseItemAction implements Action {

	private MapScreen player;

	UseItemAction( MapScreen playerA )
	{
		player = playerA;
	}

	@Override
	public void perform()
	{
		if ( player.slotStates[MapScreen.getCursor( player )] == -1 ) {
			GameCanvas.sendDialog( Strings.emptySlotMessage() );
		} else {
			ShopScreen2.countSelections( player.slotStates );
			Item selected = ShopScreen2.getItem( MapScreen.chooser.selectedIndex );

			new StringBuffer( "[jm] curr Type= " ).append( selected.kind )
					.append( " isPassive= " ).append( selected.passive );

			if ( MapScreen.isLocked( player ) && !selected.passive ) {
				// Unlimited kinds pass even with a count of 0; after that, the slot is filled only
				// while quality is below maxCount, so a maxCount of 1 allows it only at quality 0.
				if ( selected.count <= 0 && !selected.unlimited ) {
					GameCanvas.sendDialog( Strings.noItemLeftMessage() );
				} else if ( selected.quality < selected.maxCount ) {
					player.slotStates[MapScreen.getCursor( player )] = selected.kind;

					new StringBuffer( "[jm] item curr= " ).append( player.slotStates[MapScreen.getCursor( player )] );

					MapScreen.setLocked( player, false );
				} else {
					GameCanvas.sendDialog( Strings.maxItemPrefix() + ( int ) selected.maxCount + Strings.maxItemSuffix() );
				}
			} else {
				MapScreen.setLocked( player, true );
			}

			GameClient.getInstance().sendItemSlots( player.slotStates );
		}
	}
}
