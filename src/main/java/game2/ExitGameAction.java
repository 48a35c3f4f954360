/*
 * Command that ends the game through TerrainMidlet.exitGame.
 */
package game2;

final class ExitGameAction implements Command {
    @Override
	public final void run() {
        TerrainMidlet.exitGame();
    }
}
