/*
 * Moves coins from the player's score into the bet on the room's selected slot, reading the amount
 * from the shared text input. Once the score reaches zero, all five slots are switched off.
 */
package game1;

final class CoinAddAction implements Action {
    /**
     * Shared room state whose per-slot bet arrays this action updates.
     */
    private GameState room;

    CoinAddAction(GameState room) {
        this.room = room;
    }

    @Override
    public void execute() {
        try {
            if (GameCanvas.fromInput.textField.getText() != null) {
                // empty input bets a single coin
                if (GameCanvas.fromInput.textField.getText().equals("")) {
                    if (TerrainMidlet.myInfo.score > 0L) {
                        ++this.room.betCounts[this.room.selectedSlot];
                        --TerrainMidlet.myInfo.score;
                        ++this.room.betTotals[this.room.selectedSlot];
                        this.room.betChanged[this.room.selectedSlot] = 1;
                    }

                    // Checked even when no coin was taken, so a player already at zero also has
                    // every slot deactivated.
                    if (TerrainMidlet.myInfo.score == 0L) {
                        for (int pos = 0; pos < 5; ++pos) {
                            this.room.slotActive[pos] = 0;
                        }
                    }
                } else {
                    // Text that is not a number or lies outside the short range throws
                    // NumberFormatException, which the outer catch prints, leaving the bet and
                    // score untouched.
                    short temp = Short.parseShort(GameCanvas.fromInput.textField.getText());
                    // Negative amounts and amounts above the current score are ignored: with a
                    // score of 50, typing 60 changes nothing.
                    if (temp >= 0 && TerrainMidlet.myInfo.score >= temp) {
                        this.room.betCounts[this.room.selectedSlot] += temp;
                        TerrainMidlet.myInfo.score -= temp;
                        this.room.betTotals[this.room.selectedSlot] += temp;
                        this.room.betChanged[this.room.selectedSlot] = 1;
                    }

                    if (TerrainMidlet.myInfo.score == 0L) {
                        for (int pos = 0; pos < 5; ++pos) {
                            this.room.slotActive[pos] = 0;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
