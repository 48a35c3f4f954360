package game3;

/**
 * Opens the given terrain map screen as a sub-screen of the menu.
 */
final class PayloadAction implements Action {

    PayloadAction(TerrainMapScreen terrainmapscreen) {
        target = terrainmapscreen;
    }

    @Override
    public final void perform() {
        MenuScreen.instance.showOver(target);
    }

    private TerrainMapScreen target;
}
