/*
 * Buys the shop's current item in the chosen amount by calling buy on the shop screen reached
 * through GoldCheckAction's owner, with 1 as the first argument.
 */
package game0;

final class BuyItemAction implements Action
{
	private GoldCheckAction owner;
	
	BuyItemAction(final GoldCheckAction owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void perform() 
	{
		owner.owner.buy((byte)1, ShopScreen2.currentItem().kind, (byte)ShopScreen2.amount);
	}
}
