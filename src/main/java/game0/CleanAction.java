/*
 * Action whose only effect, when performed, is calling GameCanvas.clean.
 */
package game0;

final class CleanAction implements Action {

	@Override
	public final void perform()
	{
		GameCanvas.clean();
	}
}
