/*
 * Sends opcode 100 to the server, then at once sets the local player to using item 100 at height 0
 * while aiming.
 */
package game2;

final class ResetStatsAction implements game2.Action
{
	ResetStatsAction()
	{
	}

	@Override
	public final void run()
	{
		GameClient.getInstance().sendOpcode((byte)100);
		EntityManager.getCurrentPlayer().usingItem = true;
		EntityManager.getCurrentPlayer().itemId = 100;
		((EntityState)EntityManager.getCurrentPlayer()).height = 0;
		EntityManager.getCurrentPlayer().targetHeight = 0;
		EntityManager.getCurrentPlayer().aiming = true;
	}
}
