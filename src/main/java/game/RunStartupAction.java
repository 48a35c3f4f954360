/*
 * Action that starts the game through TerrainMidlet.startGame when run.
 */
package game;

final class RunStartupAction implements Action {
    @Override
    public final void run() {
        TerrainMidlet.startGame();
    }
}
