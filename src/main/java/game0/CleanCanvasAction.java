/*
 * Action that calls GameCanvas.clean each time it is performed.
 */
package game0;

final class CleanCanvasAction implements Action 
{
	@Override
	public final void perform()
	{
		GameCanvas.clean();
	}
}
