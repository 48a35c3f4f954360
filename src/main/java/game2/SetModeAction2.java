/*
 * Sets the stored mode on the level select screen reached through the action's owner, then reloads
 * that screen.
 */
package game2;

final class SetModeAction2 implements Command {
    private ItemListAction screen;
    private final int mode;

    SetModeAction2(ItemListAction screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }

    @Override
    public final void run() {
        LevelSelectScreen levelScreen = this.screen.owner;
        levelScreen.selectedMode = this.mode;
        levelScreen.reload();
    }
}
