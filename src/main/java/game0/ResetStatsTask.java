/*
 * Sends the owning Game's pending stat increments to the engine, then resets the local editor.
 * Free points go back to the player's score and all five preview and increment entries are zeroed.
 */
package game0;

final class ResetStatsTask implements Action {
    private Game owner;

    ResetStatsTask(Game owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Increments are sent before they are zeroed below, so this order must stay.
        Engine.getInstance().sendStatPoints(Game.getIncrements(this.owner));
        Game.setFreePoints(this.owner, TerrainMidlet.myInfo.score);
        for (byte i = 0; i < 5; ++i) {
            this.owner.previewPoints[i] = 0;
        }

        // With a score of 0, plusEnabled keeps its previous values.
        if (TerrainMidlet.myInfo.score > 0L) {
            for (byte i = 0; i < 5; ++i) {
                this.owner.plusEnabled[i] = 1;
            }
        }

        for (byte i = 0; i < 5; ++i) {
            Game.getIncrements(this.owner)[i] = 0;
            this.owner.previewPoints[i] = 0;
        }

        GameCanvas.clean();
    }
}
