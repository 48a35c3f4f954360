/*
 * Calls reset on the given GameState, then zeroes its first five flags and sets resetDone. flags
 * must hold at least five entries.
 */
package game1;

final class GameResetTask implements Callback {
	private GameState state;

	GameResetTask(GameState game) {
		this.state = game;
	}

	@Override
	public final void execute() {
		this.state.reset();
		GameState g = this.state;
		for (int i = 0; i < 5; i++)
			g.flags[i] = 0;
		g.resetDone = true;
	}

}
