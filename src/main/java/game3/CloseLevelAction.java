package game3;

/**
 * Back key of the clan detail (LevelListScreen mode 1): returns to the clan list.
 */
final class CloseLevelAction implements Action {

    @Override
    public final void perform() {
        LevelListScreen.defaultInstance.show();
    }
}
