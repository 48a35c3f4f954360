/*
 * Sends an item-use request for the stored item index, with 1 as the first argument.
 */
package game0;

final class SelectItemAction implements Action
{
	private final int itemIndex;
	
	SelectItemAction(final int itemIndex) 
	{
		this.itemIndex = itemIndex;
	}
	
	@Override
	public final void perform() 
	{
		Engine.getInstance().sendItemUse((byte)1, itemIndex);
	}
}
