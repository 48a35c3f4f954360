/*
 * Parses the shared input field as an amount. Non-numeric or negative text returns without closing
 * anything. An amount above the player's money shows a limit message; otherwise the amount is sent
 * and every player in the room is marked inactive.
 */
package game0;

final class ParseQuantityAction implements Action {

	private InputAction owner;

	ParseQuantityAction( InputAction ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		int value;

		try {
			value = Integer.parseInt( GameCanvas.fromInput.menu.getText() );

			if ( value < 0 ) {
				return;
			}
		} catch ( Exception ignore ) {
			return;
		}

		GameCanvas.clean();

		if ( value > TerrainMidlet.myInfo.money ) {
			GameCanvas.sendDialog( Strings.maxAmountMessage()
					+ TerrainMidlet.myInfo.money );
		} else {
			GameClient.getInstance().sendAmount( value );

			int i = 0;

			while ( i < owner.menu.screen.room.players.size() ) {
				( ( PlayerData2 ) owner.menu.screen.room.players.elementAt( i ) ).active = false;

				i++;
			}
		}
	}
}
