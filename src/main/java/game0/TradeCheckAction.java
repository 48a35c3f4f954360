/*
 * Checks the selected trade offer. An unavailable offer shows its status message. An available
 * offer whose message starts with the accept prefix sends a trade request for its id and shows
 * please wait; any other available offer shows its message.
 */
package game0;

final class TradeCheckAction implements Action {

	private TradeScreen screen;

	TradeCheckAction( TradeScreen screenA )
	{
		screen = screenA;
	}

	@Override
	public final void perform()
	{
		if ( !screen.trade.selectedOffer().available ) {
			GameCanvas.sendDialog( screen.trade.selectedOffer()
					.statusMessage() );
		} else {
			if ( screen.trade.selectedOffer().message
					.startsWith( Strings.acceptPrefix() ) ) {
				GameCanvas.sendDialog( Strings.pleaseWait() );
				GameClient.getInstance().sendTradeRequest(
						( byte ) ( int ) screen.trade.selectedOffer().id, ( byte ) 1,
						( byte ) -1 );

				return;
			}

			GameCanvas.sendDialog( screen.trade.selectedOffer().message );
		}
	}
}
