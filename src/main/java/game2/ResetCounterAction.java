/*
 * Sends a Board's counters to the server, sets its points back to the player's exp, and zeroes the
 * counters and added values.
 */
package game2;

final class ResetCounterAction implements Command {
    private Board owner;

    ResetCounterAction(Board _owner) {
        owner = _owner;
    }
    @Override
	public final void run() {
        GameClient.getInstance().sendCounters(Board.getCounters(this.owner));
        Board.setPoints(this.owner, TerrainMidlet.myInfo.exp);
        for (int i = 0; i < 5; ++i) {
            this.owner.added[i] = 0;
        }
        // Counters are re-enabled only while the player has exp above 0; at zero, enabled keeps
        // its previous values.
        if (TerrainMidlet.myInfo.exp > 0L) {
            for (int i = 0; i < 5; ++i) {
                this.owner.enabled[i] = 1;
            }
        }
        for (int i = 0; i < 5; ++i) {
            Board.getCounters(this.owner)[i] = 0;
            this.owner.added[i] = 0;
        }
        GameCanvas.clean();
    }
}
