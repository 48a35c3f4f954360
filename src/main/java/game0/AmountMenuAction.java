/*
 * Opens a two-entry popup menu for the lucky wheel screen. The gold-priced entry runs
 * ApplyStateAction and the gem-priced entry runs ResetRequestAction, and both actions are given
 * this action.
 */
package game0;

import java.util.Vector;

final class AmountMenuAction implements Action
{
	final LuckyWheelScreen owner;
	
	AmountMenuAction(final LuckyWheelScreen owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void perform() 
	{
		final Vector options = new Vector();
		options.addElement(new MenuItem("1000 " + Text.getGoldUnit(), new ApplyStateAction(this)));
		options.addElement(new MenuItem("1 " + Text.getGemUnit(), new ResetRequestAction(this)));
		GameCanvas.popupMenu.open(options, 0);
	}
}
