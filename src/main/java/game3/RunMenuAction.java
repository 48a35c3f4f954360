package game3;

final class RunMenuAction
        implements Action {

    @Override
    public final void perform() {
        // Back from the map choice to the room; reads TerrainMapScreen.current when run.
        TerrainMapScreen.current.show();
    }
}
