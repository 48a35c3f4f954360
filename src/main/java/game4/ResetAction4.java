/*
 * Resets the BetState, zeroes its first five buffer entries and sets its flag.
 */
package game4;

final class ResetAction4 implements Callback {
	private BetState target;

	ResetAction4(BetState target) {
		this.target = target;
	}

	@Override
	public final void run() {
		this.target.reset();
		final BetState state = this.target;

		for (int i = 0; i < 5; ++i) {
			state.buffer[i] = 0;
			state.buffer[0] = 0;
		}

		state.flag = true;
	}
}
