/*
 * Resets the owning chip board, writes 0 into its first chip slot, and then marks the board ready.
 */
package game;

final class BetResetAction implements Action {
    private ChipBoard owner;

    BetResetAction(ChipBoard owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.reset();
        ChipBoard target = this.owner;
        for (int i = 0; i < 5; ++i) {
            target.chips[0] = 0;
            target.chips[0] = 0;
        }
        // The board is flagged ready only after the reset and the chip writes have finished.
        target.ready = true;
    }
}
