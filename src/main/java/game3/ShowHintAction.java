package game3;

/**
 * Ready key shown while the room's item menu is open: closes that menu.
 */
final class ShowHintAction implements Action {
    private TerrainMapScreen screen;

    ShowHintAction(TerrainMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        TerrainMapScreen.closeMenu(this.screen);
    }
}
