/*
 * Calls confirm on the ItemGridScreen it was built with when the action fires.
 */
package game0;

final class ScreenRefreshAction implements Action {
    private ItemGridScreen screen;
    ScreenRefreshAction(ItemGridScreen screen) { this.screen = screen; }
    @Override
    public final void perform() { screen.confirm(); }
}
