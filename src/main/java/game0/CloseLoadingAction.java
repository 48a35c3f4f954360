/*
 * Restarts the owning game, then hides the shared popup menu.
 */
package game0;

final class CloseLoadingAction 
implements Action
{
	private Game owner ;
	CloseLoadingAction( Game s_)
	{
		owner = s_;
	}
	@Override
	public final void perform()
	{
		owner.restart();
		GameCanvas.popupMenu.visible  = false;
	}
}
