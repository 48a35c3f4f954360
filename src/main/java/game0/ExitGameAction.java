/*
 * Drops the input system, then resets the battle menu layout when the current screen is visible.
 */
package game0;

final class ExitGameAction 
implements Action
{
	@Override
	public final void perform()
	{
		GameCanvas.inputSystem =null;
		if (GameCanvas.cScreen.visible)
		BattleMenu.instance.resetLayout();
	}
}
