/*
 * Asks the platform to open Links.GAME_URL, then closes the app.
 */
package game2;

final class OpenUrlAction3 implements game2.Action
{
	OpenUrlAction3()
	{
	}

	@Override
	public final void run()
	{
		TerrainMidlet.midlet.platformRequest(Links.GAME_URL);
		TerrainMidlet.closeApp();
	}
}
