/*
 * Claims the reward for the owner's selected entry by sending its index to the engine, then shows
 * a waiting dialog.
 */
package game0;

final class ClaimRewardAction implements Action
{
	private MenuState owner;
	ClaimRewardAction(MenuState s_)
	{
		owner = s_ ;
	}

	@Override
	final public void perform()
	{

		MenuState menulist = owner ;
		PlayerData2 item = (PlayerData2) menulist.items.elementAt(menulist.selected);
		int type  = item.index;

		Engine c = Engine.getInstance();
		c.claimReward(type);
		GameCanvas.sendDialogWating(Text.claimedMessage());

	}
}
