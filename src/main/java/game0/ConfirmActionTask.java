/*
 * Asks a yes/no question built from the confirm prefix, the filter screen's item name and the gold
 * unit; a yes runs ConfirmSellAction.
 */
package game0;

final class ConfirmActionTask implements Action
{
	final ItemFilterScreen owner;
	
	ConfirmActionTask(final ItemFilterScreen owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void perform() 
	{
		GameCanvas.sendYesNo(Text.getConfirmPrefix() + owner.item.name + Text.getGoldUnit(), new ConfirmSellAction(this));
	}
}
