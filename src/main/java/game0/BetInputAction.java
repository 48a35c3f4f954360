/*
 * Applies a number typed into GameCanvas.fromInput to the room's selected slot. That many points
 * move from TerrainMidlet.myInfo.score into the slot's upgradeLevels and spentTotals, and the
 * slot's dirtyFlags entry is set. Once score reaches zero, all five pendingFlags entries are
 * cleared.
 */
package game0;

final class BetInputAction implements Action {

    private Game room;

    BetInputAction(Game room) {
        this.room = room;
    }

    @Override
    public void perform() {
        try {
            if (GameCanvas.fromInput.dialog.getText() != null) {
                // Empty text stands for a single point, which is applied only while score is above
                // zero.
                if (GameCanvas.fromInput.dialog.getText().equals("")) {
                    if (TerrainMidlet.myInfo.score > 0L) {
                        this.room.upgradeLevels[this.room.selectedSlot] = (short) (this.room.upgradeLevels[this.room.selectedSlot] + 1);
                        TerrainMidlet.myInfo.score -= 1L;
                        this.room.spentTotals[this.room.selectedSlot] += 1L;
                        this.room.dirtyFlags[this.room.selectedSlot] = 1;

                    }
                    if (TerrainMidlet.myInfo.score == 0L) {
                        for (int i = 0; i < 5; ++i) {
							this.room.pendingFlags[i] = 0;
						}
					}
                } else {
                    // Text that is not a number, or lies outside the short range, throws
                    // NumberFormatException, which is caught below, so nothing changes. For
                    // example, score 3 and text "2" raise the level by 2 and leave score at 1.
                    int uInt = Short.parseShort(GameCanvas.fromInput.dialog.getText());
                    // Negative amounts and amounts above the current score are skipped, although
                    // the zero-score check below still runs.
                    if (uInt >= 0 && TerrainMidlet.myInfo.score >= uInt) {
                       this.room.upgradeLevels[this.room.selectedSlot] = (short) (this.room.upgradeLevels[this.room.selectedSlot] + uInt);
                        TerrainMidlet.myInfo.score -= uInt;
                        this.room.spentTotals[this.room.selectedSlot] += uInt;
                        this.room.dirtyFlags[this.room.selectedSlot] = 1;

                    }
                    if (TerrainMidlet.myInfo.score == 0L) {
                        for (int i = 0; i < 5; ++i) {
							this.room.pendingFlags[i] = 0;
						}
					}
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }
}
