/*
 * Only clears the game canvas, through GameCanvas.clean, when run.
 */
package game2;

final class ClearScreenAction4 implements game2.Action
{
	@Override
	public final void run()
	{
		GameCanvas.clean();
	}
}
