/*
 * Callback that only calls TerrainMidlet.startGame when run.
 */
package game1;

final class StartGameAction2
implements Callback {
    @Override
    public final void execute() {
        TerrainMidlet.startGame();
    }
}
