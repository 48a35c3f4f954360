/*
 * Stores the game through ConfigF.store; any Exception is printed and swallowed, so it does not
 * leave run.
 */
package game2;

final class SaveAction implements game2.Action
{
	private game2.BauCuaGame game;

	SaveAction(game2.BauCuaGame game)
	{
		this.game = game;
	}

	@Override
	public final void run()
	{
		try
		{
			game2.ConfigF.store.save(game);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
