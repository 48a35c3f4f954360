/*
 * Bets on the option selected in a BetState, using the string from fromInput.d.i(). The amount
 * moves from the player's points into that option's counters and marks it as placed.
 */
package game;

final class ScoreInputAction implements Action {
    private BetState target;

    ScoreInputAction(BetState betState) {
        this.target = betState;
    }

    @Override
    public void run() {
        try {
            if (GameCanvas.fromInput.d.i() != null) {
                // Empty input bets a single point, and only if at least one point is left.
                if (GameCanvas.fromInput.d.i() == "") {

					PlayerInfo info = TerrainMidlet.myInfo;
					long gold = info.points;
					
					if (gold > 0) {
						target.betCounts[target.selected] = (short) (target.betCounts[target.selected] + 1);
						info.points = gold - 1;
						target.betAmounts[target.selected] = target.betAmounts[target.selected] + 1;
						target.placed[target.selected] = (byte) 1;
					}

					// Once points reach zero, all five dice entries are set to 0.
					if (info.points == 0) {
						for (int i = 0; i < 5; i++) {
							target.dice[i] = (byte) 0;
						}
					}

                } else {
                    // Text that isn't a number, or is outside the short range, throws
                    // NumberFormatException; it is printed and nothing changes.
                    short value = Short.parseShort(GameCanvas.fromInput.d.i());
					PlayerInfo info = TerrainMidlet.myInfo;
					
					long gold = info.points;
					long val = value;
					// Negative values and amounts above the current points are ignored. For
					// example, 50 points and input 20 leave 30 points and add 20 to the option.
					if (val >= 0 && gold >= val) {
						target.betCounts[target.selected] = (short) (target.betCounts[target.selected] + value);
						info.points = gold - val;
						target.betAmounts[target.selected] = target.betAmounts[target.selected] + val;
						target.placed[target.selected] = (byte) 1;
					}

					if (info.points == 0) {
						for (int i = 0; i < 5; i++) {
							target.dice[i] = (byte) 0;
						}
					}
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
