/*
 * Calls TerrainMidlet.exitGame when run, with no other effect.
 */
package game4;

final class RunMidletAction implements Callback {
    @Override
    public final void run() {
        TerrainMidlet.exitGame();
    }
}
