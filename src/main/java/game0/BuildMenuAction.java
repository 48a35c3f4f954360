/*
 * Builds the owner's popup menu with shop and player info entries, adding two input entries only
 * when the owner's level id equals the local player's info id.
 */
package game0;

import java.util.Vector;

final class BuildMenuAction 
implements Action
{
	final LevelSelectScreen owner;
	BuildMenuAction(LevelSelectScreen s_)
	{
		owner = s_;
	}
	@Override
	public final void perform()
	{
		Vector menu = new Vector();
		menu.addElement(new MenuItem(Text.shopLabel(), new ShopAction()));
		menu.addElement(new MenuItem(Text.playerInfoLabel(), new PlayerInfoAction(this)));
		
		if(this.owner.level.id == TerrainMidlet.myInfo.id)
		{
			menu.addElement(new MenuItem(Text.inputLabel(), new OpenInputAction()));
			menu.addElement(new MenuItem(Text.extraLabel(), new OpenInputCommand()));
			
		}
		
		// Axis 0 places the popup at the left edge (left = 2 in PopupMenu.open).
		GameCanvas.popupMenu.open(menu , 0);
		
	}
}
