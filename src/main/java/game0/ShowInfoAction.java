/*
 * Shows a dialog with the leave message from Text when performed.
 */
package game0;

final class ShowInfoAction 
implements Action
{
	@Override
	public final void perform()
	{
		GameCanvas.sendDialog(Text.leaveMessage());
	}
}
