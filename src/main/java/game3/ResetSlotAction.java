package game3;

/**
 * Right key while an item slot is locked for choosing: releases the lock.
 */
final class ResetSlotAction implements Action {
    private TerrainMapScreen screen;

    ResetSlotAction(TerrainMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        TerrainMapScreen.setLocked(this.screen, false);
    }
}
