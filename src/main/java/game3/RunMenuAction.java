package game3;

final class RunMenuAction
        implements Action {

    @Override
    public final void perform() {
        // Reads TerrainMapScreen.current when run, not when this action is created.
        TerrainMapScreen.current.perform();
    }
}
