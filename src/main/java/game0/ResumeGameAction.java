/*
 * Clears the battle menu's busy flag, then calls requestSubMenu with false.
 */
package game0;

final class ResumeGameAction 
implements Action 
{
	private BattleMenu screen;
	ResumeGameAction(BattleMenu s_)
	{
		screen = s_;
	}
	@Override
	public final void perform()
	{
		screen.busy = false;
		screen.requestSubMenu(false);
	}
}
