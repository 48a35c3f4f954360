/*
 * Removes the selected row of the owner's scroll screen and recomputes its scroll limit.
 */
package game2;

final class RemoveItemAction implements Action {
    private MainMenuAction2 owner;

    RemoveItemAction(MainMenuAction2 action) {
        this.owner = action;
    }

    @Override
    public final void run() {
        ScrollMenuScreen screen;
        int selected = (screen = this.owner.screen).selected;
        if (selected >= 0 && selected < screen.items.size()) {
            screen.items.removeElementAt(screen.selected);
        }

        // Recomputed even when nothing was removed, at 40 per row: 10 rows on a 320-high canvas
        // give 400 - 220 = 180.
        screen.maxScroll = screen.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
