/*
 * Resets the board, zeroes its first five states and flags it as refreshed.
 */
package game2;

final class ResetAction3 implements game2.Action
{
	private Board game;

	ResetAction3(Board board)
	{
		game = board;
	}

	@Override
	public final void run()
	{
		game.reset();
		Board board = game;
		// states must hold at least five entries.
		for(int i = 0; i < 5; i++)
		{
			byte[] states = board.states;
			states[0] = 0;
			states[i] = 0;
		}
		board.refreshed = true;
	}
}
