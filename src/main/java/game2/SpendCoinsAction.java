package game2;

/**
 * Moves the entered amount from the player's {@code exp} balance to the board's current seat.
 *
 * <p>An empty entry moves one; a numeric entry moves that amount if the balance covers it. Once the
 * balance is zero, the board's pending values are cleared.</p>
 *
 */
final class ItemUseAction implements Command {
	/** Board whose seat totals and placed flags are updated. */
	private Board caller;

	/**
	 * Creates the action.
	 *
	 * @param caller Board that receives the updates.
	 */
	ItemUseAction(Board caller) {
		this.caller = caller;
	}

	/**
	 * Subtracts the entered amount from {@code exp} and adds it to the board's current seat.
	 * Invalid numeric text prints the {@code NumberFormatException}.
	 */
	@Override
	public void run() {
		// Short.parseShort rejects text outside -32768..32767, so such input reaches the catch and
		// leaves the balance and the board unchanged.
		try {
			if (GameCanvas.fromInput.textField.getText() != null) {
				if (GameCanvas.fromInput.textField.getText().equals("")) {
					if (TerrainMidlet.myInfo.exp > 0) {
						// Scores and totals grow by the same amount, and placed is set to 1 for
						// the seat whenever anything moves.
						caller.scores[caller.seat] += 1;
						TerrainMidlet.myInfo.exp--;
						caller.totals[caller.seat] += 1;
						caller.placed[caller.seat] = 1;
					}
					// This is checked even when nothing moved, so every run at a zero balance
					// clears all five pending entries.
					if (TerrainMidlet.myInfo.exp == 0)
						for (int i = 0; i < 5; i++)
							caller.pending[i] = 0;
				} else {
					short amount = Short.parseShort(GameCanvas.fromInput.textField.getText());
					if (amount >= 0 && TerrainMidlet.myInfo.exp >= amount) {
						caller.scores[caller.seat] += amount;
						TerrainMidlet.myInfo.exp -= amount;
						caller.totals[caller.seat] += amount;
						caller.placed[caller.seat] = 1;
					}
					if (TerrainMidlet.myInfo.exp == 0)
						for (int i = 0; i < 5; i++)
							caller.pending[i] = 0;
				}
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
	}
}
