/*
 * Sends the owner's current bets first, since they are zeroed afterwards. Then it resets credit to
 * the player's exp, clears all five flags and bets, sets each amount to 1 when exp is positive,
 * and cleans the canvas.
 */
package game3;

final class ResetStatsAction implements Action {
	private BetState owner;

	ResetStatsAction(BetState owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		NetworkClient.getInstance().sendBets(BetState.getBets(this.owner));
		BetState.setCredit(this.owner, TerrainMidlet.myInfo.exp);

		for (int i = 0; i < 5; ++i) {
			this.owner.flags[i] = 0;
		}

		if (TerrainMidlet.myInfo.exp > 0L) {
			for (int i = 0; i < 5; ++i) {
				this.owner.amounts[i] = 1;
			}
		}

		for (int i = 0; i < 5; ++i) {
			BetState.getBets(this.owner)[i] = 0;
			this.owner.flags[i] = 0;
		}

		GameCanvas.clean();
	}
}
