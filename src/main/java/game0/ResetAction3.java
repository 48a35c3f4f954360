/*
 * Shows the item list menu's loading state and clears its animating flag.
 */
package game0;

final class ResetAction3 implements Action
{
	private ItemListMenu owner;
	
	ResetAction3(final ItemListMenu owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void perform() 
	{
		ItemListMenu.showLoading();
		ItemListMenu.animating = false;
	}
}
