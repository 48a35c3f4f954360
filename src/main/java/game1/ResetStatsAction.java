/*
 * Sends the bonus array, stores the player's score as the bonus value and clears the flags. It
 * sets every count to 1 when the score is positive, then zeroes the bonus array and flags. The
 * send happens before the array is zeroed.
 */
package game1;

final class ResetStatsAction implements Callback {
	private GameState stats;

	ResetStatsAction(GameState stats) {
		this.stats = stats;
	}

	@Override
	public final void execute() {
		NetworkClient.getInstance().sendResetStats(GameState.getBonusArray(this.stats));
		GameState.setBonusValue(this.stats, TerrainMidlet.myInfo.score);
		int i = 0;

		while(i < 5) {
			this.stats.flags[i] = 0;
			++i;
      }

		if (TerrainMidlet.myInfo.score > 0L) {
			i = 0;

			while(i < 5) {
				this.stats.counts[i] = 1;
				++i;
         }
      }

		i = 0;

		while(i < 5) {
			GameState.getBonusArray(this.stats)[i] = 0;
			this.stats.flags[i] = 0;
			++i;
      }

		GameCanvas.clean();
	}
}
