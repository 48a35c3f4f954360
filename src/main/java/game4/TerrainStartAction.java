/*
 * Callback that starts the game by calling TerrainMidlet.launch when run.
 */
package game4;

final class TerrainStartAction implements Callback {

    @Override
    public final void run() {
        TerrainMidlet.launch();
    }

}
