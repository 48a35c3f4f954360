package game0;

/**
 * Action that runs TerrainMidlet.initialize() when performed.
 */
final class TerrainInitAction implements Action {
    @Override public final void perform() {
        TerrainMidlet.initialize();
    }
}
