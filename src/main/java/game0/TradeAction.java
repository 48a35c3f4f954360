/*
 * Sends a trade offer with the codes 1 and 1 for the id of the item currently selected in the
 * owner's list.
 */
package game0;

final class TradeAction implements Action {

	private ConfirmAction owner;

	TradeAction( ConfirmAction ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		GameClient.getInstance().sendTradeOffer( ( byte ) 1, ( byte ) 1,
				owner.list.current().id );
	}
}
