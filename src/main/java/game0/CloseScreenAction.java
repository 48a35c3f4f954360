/*
 * Clears the current screen and shows the battle menu singleton again.
 */
package game0;

final class CloseScreenAction implements Action
{
	@Override
	public final void perform() 
	{
		GameCanvas.cScreen = null;
		BattleMenu.instance.onShow();
	}
}
