/*
 * Resets the battle menu layout when the current screen is visible, then drops the input system.
 */
package game0;

final class CloseCanvasAction implements Action
{
	@Override
	public final void perform()
	{
		if (GameCanvas.cScreen.visible)
		BattleMenu.instance.resetLayout();
		GameCanvas.inputSystem =null;
	}
}
